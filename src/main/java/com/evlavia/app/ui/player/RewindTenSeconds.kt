package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableLongState
import org.videolan.libvlc.MediaPlayer

/** Retrocede 10 segundos (no baja de 0) y sincroniza currentTime al instante. */
internal class RewindTenSeconds(
    private val mp: MediaPlayer,
    private val currentTime: MutableLongState
) : () -> Unit {
    override fun invoke() {
        // Clamped at zero: from 4 s this seeks to 0, never a negative time.
        val newTime = (mp.time - 10_000L).coerceAtLeast(0L)
        mp.setTime(newTime)
        currentTime.longValue = newTime
    }
}
