/*
 * Reads and writes the current value of a Compose state holder passed in by the caller, one
 * read/write pair per screen flag, counter or reference. The file keeps no state of its own; each
 * holder belongs to whoever created it, and a write through these helpers is an ordinary Compose
 * state write, so composables reading that holder recompose. Only some helpers are internal; the
 * rest are private to this file.
 */
package com.evlavia.app.ui.livetv

import android.view.SurfaceView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import org.videolan.libvlc.MediaPlayer

// Getter and setter helpers that read and write the Compose state cells used by the live TV screen.
internal fun readUiState(state: State<LiveTvUiState>): LiveTvUiState = state.value

private fun readShowSidebar(showSidebar: MutableState<Boolean>): Boolean = showSidebar.value

/**
 * Sets the sidebar flag directly; nothing here toggles it or couples it to the channel-info flag.
 */
internal fun writeShowSidebar(showSidebar: MutableState<Boolean>, value: Boolean) {
    showSidebar.value = value
}

private fun readShowChannelInfo(showChannelInfo: MutableState<Boolean>): Boolean = showChannelInfo.value

private fun writeShowChannelInfo(showChannelInfo: MutableState<Boolean>, value: Boolean) {
    showChannelInfo.value = value
}

internal fun readOkKeyDown(okKeyDown: MutableState<Boolean>): Boolean = okKeyDown.value

/**
 * The OK-key and long-press flags are separate cells, so callers must set and clear each one
 * themselves.
 */
internal fun writeOkKeyDown(okKeyDown: MutableState<Boolean>, value: Boolean) {
    okKeyDown.value = value
}

internal fun readLongPressHandled(longPressHandled: MutableState<Boolean>): Boolean = longPressHandled.value

internal fun writeLongPressHandled(longPressHandled: MutableState<Boolean>, value: Boolean) {
    longPressHandled.value = value
}

private fun readShowFavoriteToast(showFavoriteToast: MutableState<Boolean>): Boolean = showFavoriteToast.value

private fun writeShowFavoriteToast(showFavoriteToast: MutableState<Boolean>, value: Boolean) {
    showFavoriteToast.value = value
}

private fun readFavoriteToastAdded(favoriteToastAdded: MutableState<Boolean>): Boolean = favoriteToastAdded.value

private fun writeFavoriteToastAdded(favoriteToastAdded: MutableState<Boolean>, value: Boolean) {
    favoriteToastAdded.value = value
}

internal fun readFocusedChannelIndex(focusedChannelIndex: MutableState<Int>): Int = focusedChannelIndex.value

/**
 * Stores any Int, including negative or past-the-end values; keeping it a valid index is left to
 * the caller.
 */
internal fun writeFocusedChannelIndex(focusedChannelIndex: MutableState<Int>, value: Int) {
    focusedChannelIndex.value = value
}

private fun readIsBuffering(isBuffering: MutableState<Boolean>): Boolean = isBuffering.value

private fun writeIsBuffering(isBuffering: MutableState<Boolean>, value: Boolean) {
    isBuffering.value = value
}

private fun readPlayerError(playerError: MutableState<String?>): String? = playerError.value

/**
 * Writing null clears the stored error message.
 */
private fun writePlayerError(playerError: MutableState<String?>, value: String?) {
    playerError.value = value
}

private fun readRetryCount(retryCount: MutableState<Int>): Int = retryCount.value

private fun writeRetryCount(retryCount: MutableState<Int>, value: Int) {
    // Overwrites the count as given; no increment or upper limit is applied here.
    retryCount.value = value
}

private fun readUsedFallback(usedFallback: MutableState<Boolean>): Boolean = usedFallback.value

private fun writeUsedFallback(usedFallback: MutableState<Boolean>, value: Boolean) {
    usedFallback.value = value
}

private fun readReconnectTrigger(reconnectTrigger: MutableState<Int>): Int = reconnectTrigger.value

private fun writeReconnectTrigger(reconnectTrigger: MutableState<Int>, value: Int) {
    reconnectTrigger.value = value
}

internal fun readPreviousMediaPlayer(previousMediaPlayer: MutableState<MediaPlayer?>): MediaPlayer? = previousMediaPlayer.value

/**
 * Only swaps the stored reference: the old player is neither stopped nor released, so its cleanup
 * stays with the caller.
 */
internal fun writePreviousMediaPlayer(previousMediaPlayer: MutableState<MediaPlayer?>, value: MediaPlayer?) {
    previousMediaPlayer.value = value
}

private fun readSurfaceView(surfaceView: MutableState<SurfaceView?>): SurfaceView? = surfaceView.value

private fun writeSurfaceView(surfaceView: MutableState<SurfaceView?>, value: SurfaceView?) {
    // Holds the view reference only, without attaching or detaching it from any player.
    surfaceView.value = value
}
