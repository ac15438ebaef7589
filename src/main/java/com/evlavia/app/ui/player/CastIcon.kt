/*
 * Draws the 24dp cast icon with a tint chosen from the shared castFocused flag. The tint is
 * CyanAccent while the flag is true and white otherwise.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class CastIcon(private val castFocused: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Reading castFocused.value here makes this composable recompose whenever any code writes
        // that flag.
        Icon(
            Icons.Default.Cast, "Transmitir",
            Modifier.size(24.dp),
            tint = if (castFocused.value) CyanAccent else Color.White
        )
    }
}
