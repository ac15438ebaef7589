/*
 * When the effect is disposed, it reads the player's current time and length and passes them to
 * playerViewModel.saveProgress.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import org.videolan.libvlc.MediaPlayer

internal class SaveProgressDisposable(
    private val scope: DisposableEffectScope,
    private val mp: MediaPlayer,
    private val playerViewModel: PlayerViewModel
) : DisposableEffectResult {
    override fun dispose() {
        with (scope) {
            // runCatching swallows any exception from reading the player or saving, so disposal
            // itself never throws.
            runCatching {
                val pos = mp.time
                val dur = mp.length
                // A zero or negative time or length skips the save.
                if (pos > 0 && dur > 0) playerViewModel.saveProgress(pos, dur)
            }
        }
    }
}
