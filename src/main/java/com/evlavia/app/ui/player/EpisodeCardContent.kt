/*
 * Renders one episode card as layers stacked in a full-size box: an optional cropped thumbnail, a
 * darkening scrim, a one-based episode label and, for the current entry only, a centered play
 * icon. invoke takes a ColumnScope it never uses, so the object fits a column-scoped content slot.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

class EpisodeCardContent(
    private val entry: PlaylistEntry,
    private val isCurrent: Boolean,
    private val index: Int
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // A null or blank icon skips the image, leaving the scrim over whatever background the
            // card has.
            if (!entry.icon.isNullOrBlank()) {
                AsyncImage(
                    model = entry.icon, contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            // Declared after the image so it draws on top; the current card gets a lighter 25%
            // black overlay instead of 50%, so it stands out from the rest.
            Box(
                Modifier.fillMaxSize().background(
                    if (isCurrent) Color.Black.copy(alpha = 0.25f) else Color.Black.copy(alpha = 0.5f)
                )
            )
            // The label is one-based: index 0 shows "E1", index 4 shows "E5".
            Text(
                "E${index + 1}", Modifier.align(Alignment.BottomStart).padding(4.dp),
                color = if (isCurrent) CyanAccent else Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
            // The play icon sits in the center while the label stays at the bottom-left, so the
            // two do not overlap.
            if (isCurrent) {
                Icon(
                    Icons.Default.PlayArrow, null,
                    Modifier.align(Alignment.Center).size(24.dp),
                    tint = CyanAccent
                )
            }
        }
    }
}
