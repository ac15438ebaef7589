/*
 * Draws the 10-second rewind icon at 36 dp, larger than the 28 dp episode icons, tinted from the
 * flag RewindFocusListener writes.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Icono ⏪ 10s; se pone cian cuando rw tiene foco. */
internal class RewindIcon(private val rwFocused: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // CyanAccent while the flag is true, white otherwise; recomposes on each change.
        val tint = if (rwFocused.value) CyanAccent else Color.White
        Icon(Icons.Default.Replay10, "Retroceder 10s", Modifier.size(36.dp), tint)
    }
}
