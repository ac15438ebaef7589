/*
 * Draws the previous-episode skip icon at 28 dp, tinted from a shared focus flag that
 * PrevEpisodeFocusListener writes.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Icono |◀ de episodio anterior; cian solo cuando hay foco. */
internal class PrevEpisodeIcon(private val prevEpFocused: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Reading .value subscribes this composable, so each focus change recomposes it:
        // CyanAccent when focused, white otherwise.
        val tint = if (prevEpFocused.value) CyanAccent else Color.White
        Icon(Icons.Default.SkipPrevious, "Episodio anterior", Modifier.size(28.dp), tint)
    }
}
