/*
 * Draws the 36dp forward-10-seconds icon, tinted CyanAccent while fwFocused is true and white
 * otherwise.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class Forward10Icon(private val fwFocused: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Reading fwFocused.value during composition subscribes this icon to the flag, so a focus
        // change recolors it.
        Icon(
            Icons.Default.Forward10, "Adelantar 10s",
            Modifier.size(36.dp),
            tint = if (fwFocused.value) CyanAccent else Color.White
        )
    }
}
