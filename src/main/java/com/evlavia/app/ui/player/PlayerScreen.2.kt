package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.videolan.libvlc.MediaPlayer

private val CyanAccent = Color(0xFF00E5FF)

// Card that lists an optional disable entry followed by the available tracks.
@Composable
private fun TrackMenu(
    title: String,
    tracks: Array<MediaPlayer.TrackDescription>,
    currentTrackId: Int,
    onSelect: (Int) -> Unit,
    showDisableOption: Boolean = false,
    onDisable: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Remembered so the same requester stays attached to the focused item across recompositions.
    val firstItemFocus = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the menu enters composition, not again when
    // currentTrackId changes.
    LaunchedEffect(Unit) { firstItemFocus.requestFocus() }

    Card(
        modifier = modifier.width(280.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xE6212121))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                color = CyanAccent,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // Determine which index to focus first
            val focusIndex = when {
                // without a disable option, focus the current track inside tracks
                !showDisableOption -> tracks.indexOfFirst { it.id == currentTrackId }.takeIf { it >= 0 } ?: 0
                // the disable entry comes first, so the current track is shifted by one
                currentTrackId != -1 -> tracks.indexOfFirst { it.id == currentTrackId }.takeIf { it >= 0 }?.let { it + 1 } ?: 0
                else -> 0
            }

            // Running position shared by the disable entry and the tracks; it must advance after
            // every item to match focusIndex. With ids [3, 5], current 5 and the disable entry
            // shown, 5 sits at 2.
            var idx = 0
            // The disable entry is position 0 and is marked selected when currentTrackId is -1.
            if (showDisableOption) {
                TrackMenuItem(
                    name = "Desactivar",
                    isSelected = currentTrackId == -1,
                    onClick = { onDisable?.invoke() },
                    focusRequester = if (idx == focusIndex) firstItemFocus else null
                )
                idx += 1
            }

            tracks.forEach { track ->
                val displayName = track.name ?: "Pista ${track.id}"
                TrackMenuItem(
                    name = displayName,
                    isSelected = track.id == currentTrackId,
                    onClick = { onSelect(track.id) },
                    focusRequester = if (idx == focusIndex) firstItemFocus else null
                )
                idx += 1
            }
        }
    }
}
