package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import org.videolan.libvlc.MediaPlayer

/**
 * Navegación en el slider solo cuando tiene el foco.
 * Consume los eventos de DirectionLeft/Right. +/-30 s por pulsación y sincroniza
 * currentTime al instante para el salto visual de la barra.
 */
internal class SeekBarKeyHandler(
    private val mp: MediaPlayer,
    private val seekBarFocused: MutableState<Boolean>,
    private val currentTime: MutableLongState
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown counts, so one press seeks once; while unfocused, events pass on for normal
        // focus navigation.
        if (!seekBarFocused.value || event.type != KeyEventType.KeyDown) return false
        val seekStep = 30_000L
        return when (event.key) {
            Key.DirectionLeft -> {
                // Example: from 20 s, Left lands on 0.
                val newTime = (mp.time - seekStep).coerceAtLeast(0L)
                mp.setTime(newTime)
                currentTime.longValue = newTime
                true // consumido
            }
            Key.DirectionRight -> {
                val len = mp.length
                // With length 0 or less nothing seeks, yet the key is still consumed so focus
                // stays on the slider.
                if (len > 0) {
                    val newTime = (mp.time + seekStep).coerceAtMost(len)
                    mp.setTime(newTime)
                    currentTime.longValue = newTime
                }
                true // consumido
            }
            else -> false
        }
    }
}
