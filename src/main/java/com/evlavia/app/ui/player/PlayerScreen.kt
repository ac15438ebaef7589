package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import org.videolan.libvlc.MediaPlayer

// Read and write helpers for the player's state holders (playback flags, times, track
// lists, labels and popup state).

private fun MutableState<Boolean>.readIsBuffering(): Boolean = value

private fun MutableState<Boolean>.readHasError(): Boolean = value

private fun MutableState<Boolean>.readControlsVisible(): Boolean = value

/**
 * These extensions accept any MutableState<Boolean>, so the name only labels intent. Calling
 * writeControlsVisible on another flag's holder compiles and writes that flag instead.
 */
private fun MutableState<Boolean>.writeControlsVisible(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readIsPlaying(): Boolean = value

private fun MutableState<Boolean>.writeIsPlaying(value: Boolean) {
    this.value = value
}

/**
 * Reading longValue inside a composable subscribes that scope, so each writeCurrentTime call can
 * trigger its recomposition.
 */
private fun MutableLongState.readCurrentTime(): Long = longValue

private fun MutableLongState.writeCurrentTime(value: Long) {
    longValue = value
}

private fun MutableLongState.readTotalTime(): Long = longValue

private fun MutableLongState.writeTotalTime(value: Long) {
    longValue = value
}

private fun MutableState<Boolean>.readShowAudioMenu(): Boolean = value

private fun MutableState<Boolean>.writeShowAudioMenu(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readShowSubtitleMenu(): Boolean = value

private fun MutableState<Boolean>.writeShowSubtitleMenu(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readShowCastDialog(): Boolean = value

private fun MutableState<Boolean>.writeShowCastDialog(value: Boolean) {
    this.value = value
}

private fun MutableState<Array<MediaPlayer.TrackDescription>>.readAudioTracks() =
    value

/**
 * Readers are told of a change only when value is assigned. Changing elements of the held array in
 * place is not observed by Compose, so pass a new array.
 */
private fun MutableState<Array<MediaPlayer.TrackDescription>>.writeAudioTracks(value: Array<MediaPlayer.TrackDescription>) {
    this.value = value
}

private fun MutableState<Array<MediaPlayer.TrackDescription>>.readSubtitleTracks() =
    value

/**
 * Same rule as audio tracks: assign a fresh array rather than mutating the current one.
 */
private fun MutableState<Array<MediaPlayer.TrackDescription>>.writeSubtitleTracks(value: Array<MediaPlayer.TrackDescription>) {
    this.value = value
}

private fun MutableIntState.readCurrentAudioTrack(): Int = intValue

private fun MutableIntState.writeCurrentAudioTrack(value: Int) {
    intValue = value
}

private fun MutableIntState.readCurrentSubtitleTrack(): Int = intValue

private fun MutableIntState.writeCurrentSubtitleTrack(value: Int) {
    intValue = value
}

private fun MutableState<String>.readVideoResolutionLabel(): String = value

private fun MutableState<String>.writeVideoResolutionLabel(value: String) {
    this.value = value
}

private fun MutableState<String>.readAudioCodecLabel(): String = value

private fun MutableState<String>.writeAudioCodecLabel(value: String) {
    this.value = value
}

private fun MutableState<Boolean>.readMediaInfoFetched(): Boolean = value

private fun MutableState<Boolean>.writeMediaInfoFetched(value: Boolean) {
    this.value = value
}

private fun MutableLongState.readTrackChangeTime(): Long = longValue

private fun MutableLongState.writeTrackChangeTime(value: Long) {
    longValue = value
}

private fun MutableState<Boolean>.readHasAppliedAudioPref(): Boolean = value

private fun MutableState<Boolean>.writeHasAppliedAudioPref(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readHasAppliedSubtitlePref(): Boolean = value

private fun MutableState<Boolean>.writeHasAppliedSubtitlePref(value: Boolean) {
    this.value = value
}

private fun MutableState<Boolean>.readShowNextPopup(): Boolean = value

private fun MutableState<Boolean>.writeShowNextPopup(value: Boolean) {
    this.value = value
}

/**
 * MutableIntState keeps the count as a primitive Int, so frequent countdown updates avoid boxing.
 */
private fun MutableIntState.readNextCountdown(): Int = intValue

private fun MutableIntState.writeNextCountdown(value: Int) {
    intValue = value
}

private fun MutableState<Boolean>.readResumed(): Boolean = value

private fun MutableState<Boolean>.writeResumed(value: Boolean) {
    this.value = value
}
