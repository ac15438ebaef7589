package com.evlavia.app.ui.series

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.evlavia.app.data.model.Episode
import com.evlavia.app.ui.theme.XuiCyan

// Episode card: image, title, duration, plot and watch progress; a cyan border
// is shown while the card has focus.
@Composable
private fun EpisodeCard(
    episode: Episode,
    progress: Float? = null,
    modifier: Modifier = Modifier,
    onPlay: () -> Unit,
) {
    // Focus drives both the border and the title colour. It is kept per card, so only the focused
    // card is highlighted.
    var isFocused by remember { mutableStateOf(false) }

    Card(
        onClick = onPlay,
        modifier = modifier.fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused },
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (isFocused) BorderStroke(2.dp, XuiCyan) else null,
    ) {
        Column {
            Row(
                modifier = Modifier.padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // movieImage wins over coverBig. A blank URL counts as no image, which skips the
                // image and its spacer so the text starts at the padding edge.
                val imageUrl = episode.info?.movieImage ?: episode.info?.coverBig
                if (!imageUrl.isNullOrBlank()) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier.width(160.dp).height(90.dp),
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(Modifier.width(12.dp))
                }
                // The weight gives the text column whatever width is left after the 160dp image,
                // or the full row when there is no image.
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null title falls back to the number, so episodeNum 3 with no title
                        // reads "E3 - Episodio 3". A blank, non-null title is kept as is.
                        Text(
                            "E${episode.episodeNum} - ${episode.title ?: "Episodio ${episode.episodeNum}"}",
                            modifier = Modifier.weight(1f),
                            color = if (isFocused) XuiCyan else Color.White,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Above 0.9 the episode counts as watched, so nearly finished episodes
                        // still get the check. A null progress means no record, which hides both
                        // the check and the bar.
                        if (progress != null && progress > 0.9f) {
                            Spacer(Modifier.width(6.dp))
                            Icon(
                                Icons.Default.CheckCircle,
                                contentDescription = "Visto",
                                modifier = Modifier.size(18.dp),
                                tint = XuiCyan,
                            )
                        }
                    }
                    episode.info?.duration?.let {
                        Text(it, color = Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.labelSmall)
                    }
                    episode.info?.plot?.let {
                        Text(
                            it,
                            color = Color.White.copy(alpha = 0.7f),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                }
            }
            // A null or zero progress draws no bar, so unstarted episodes show no empty track.
            if (progress != null && progress > 0f) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth().height(3.dp),
                    color = XuiCyan,
                    trackColor = Color.White.copy(alpha = 0.2f),
                )
            }
        }
    }
}
