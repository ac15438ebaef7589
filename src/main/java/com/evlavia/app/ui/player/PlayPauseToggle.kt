/*
 * Switches a VLC MediaPlayer between play and pause, then flips the shared flag that PlayPauseIcon
 * reads.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import org.videolan.libvlc.MediaPlayer

/** Alterna reproducir/pausar y actualiza el estado del icono. */
internal class PlayPauseToggle(
    private val mp: MediaPlayer,
    private val isPlayingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The branch uses the player's own isPlaying, not the flag.
        if (mp.isPlaying) mp.pause() else mp.play()
        isPlayingState.value = !isPlayingState.value
    }
}
