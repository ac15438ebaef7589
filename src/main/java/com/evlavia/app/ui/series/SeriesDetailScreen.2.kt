package com.evlavia.app.ui.series

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.evlavia.app.data.model.SeasonData
import com.evlavia.app.data.model.TmdbSeason
import com.evlavia.app.ui.theme.XuiCyan

@Composable
private fun SeasonCard(
    season: SeasonData,
    tmdbSeasons: List<TmdbSeason>?,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Focus is tracked per card and drives both the border and the title colour.
    var isFocused by remember { mutableStateOf(false) }
    // Seasons are matched by number; the first match wins, and a null list or no match leaves this
    // null.
    val tmdbSeason = tmdbSeasons?.find { it.seasonNumber == season.seasonNumber }

    Column(
        modifier = Modifier.width(160.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .height(240.dp)
                .onFocusChanged { isFocused = it.isFocused },
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            // Focus takes priority over selection; selection uses a dimmed border.
            border = if (isFocused) BorderStroke(2.dp, XuiCyan) else if (isSelected) BorderStroke(2.dp, XuiCyan.copy(alpha = 0.5f)) else null
        ) {
            // A TMDB poster is preferred, and the path is appended as is, so it must carry its own
            // leading slash ("/x.jpg" gives ".../w500/x.jpg"). With no matching season or no
            // posterPath, season.cover is used instead.
            val posterUrl = tmdbSeason?.posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }
                ?: season.cover
            AsyncImage(
                model = posterUrl,
                contentDescription = season.name,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = season.name ?: "T${season.seasonNumber}",
            color = if (isFocused || isSelected) XuiCyan else Color.White,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
