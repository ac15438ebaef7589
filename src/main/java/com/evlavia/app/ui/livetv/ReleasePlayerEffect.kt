/*
 * Effect disposal that tears down the stored media player, then releases the LibVLC instance.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer

class ReleasePlayerEffect(
    private val libVLC: LibVLC?,
    private val previousMediaPlayer: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        // Stopped and detached before release; a null player skips all three.
        previousMediaPlayer.value?.run {
            stop()
            detachViews()
            release()
        }
        // Clearing the state keeps a later disposal from touching the released player.
        previousMediaPlayer.value = null
        libVLC?.release()
    }
}
