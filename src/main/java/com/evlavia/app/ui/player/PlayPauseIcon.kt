/*
 * Draws the play/pause button icon from the shared playing flag, which PlayPauseToggle flips on
 * every press.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Icono play/pausa en negro. */
internal class PlayPauseIcon(private val isPlayingState: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Shows the action the next press performs: Pause while the flag is true, PlayArrow while
        // false; the label follows the same rule.
        val vector = if (isPlayingState.value) Icons.Default.Pause else Icons.Default.PlayArrow
        val label = if (isPlayingState.value) "Pausar" else "Reproducir"
        // Always black at 48 dp, with no focus tint, unlike the white/cyan skip and rewind icons.
        Icon(vector, label, Modifier.size(48.dp), Color.Black)
    }
}
