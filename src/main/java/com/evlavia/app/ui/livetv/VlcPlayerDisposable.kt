/*
 * Creates the dispose handler for a VLC player effect. It always clears the event listener, but
 * stops, detaches and releases the player only while it is still the tracked one.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import org.videolan.libvlc.MediaPlayer

internal fun VlcPlayerDisposable(player: MediaPlayer?, previousMediaPlayer: MutableState<MediaPlayer?>): DisposableEffectResult {
    return object : DisposableEffectResult {
        override fun dispose() {
            player?.setEventListener(null)
            // Only tear the player down if it is still the one being tracked
            if (previousMediaPlayer.value == player) {
                player?.stop()
                player?.detachViews()
                player?.release()
                // Once the tracker is cleared, a later dispose for the same non-null player skips
                // the teardown, so release runs only once.
                previousMediaPlayer.value = null
            }
        }
    }
}
