package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableLongState
import org.videolan.libvlc.MediaPlayer

/** Mueve el cursor de tiempo a la fracción pedida de la duración total. */
internal class SeekBarValueChange(
    private val mp: MediaPlayer,
    private val totalTime: MutableLongState,
    private val currentTime: MutableLongState
) : (Float) -> Unit {
    override fun invoke(newVal: Float) {
        // No seek while the duration is still 0. Example: newVal 0.25 of 120000 ms seeks to 30000
        // ms.
        if (totalTime.longValue > 0) {
            val newTime = (totalTime.longValue * newVal).toLong()
            mp.setTime(newTime)
            currentTime.longValue = newTime
        }
    }
}
