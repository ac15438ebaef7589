/*
 * Draws a fixed-height banner as three stacked layers: a cropped backdrop, a black gradient and a
 * 480dp-wide text column anchored at the left centre. A null input drops its part, and the
 * caller's actions come last in the column. heroInfo builds the info line: it keeps only the first
 * four characters of the date, treats a rating of zero or less as missing, and returns an empty
 * string when both are missing, which the header then hides.
 */
package com.evlavia.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.evlavia.app.ui.theme.XuiGold

/** The banner at the top of a section: backdrop, logo or title, a gold info line and the overview. */
@Composable
fun HeroHeader(
    backdropUrl: String?,
    logoUrl: String?,
    title: String,
    info: String?,
    overview: String?,
    height: Dp = 300.dp,
    actions: @Composable ColumnScope.() -> Unit = {}
) {
    // Box draws its children in order, so the gradient lies over the backdrop and the text lies
    // over both.
    Box(Modifier.fillMaxWidth().height(height)) {
        // Backdrop, darkened from the left so the text stays readable.
        AsyncImage(
            model = backdropUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // The fade runs from 90% black at the left edge to clear at the right, which keeps the
        // left-anchored text legible whatever the image.
        Box(
            Modifier
                .fillMaxSize()
                .background(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.9f), Color.Transparent))),
        )
        // Logo or title, info line, overview and the caller's actions.
        Column(
            Modifier.align(Alignment.CenterStart).padding(start = 32.dp).width(480.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The logo, 80dp high, replaces the title text but keeps the title as its content
            // description.
            if (logoUrl != null) {
                AsyncImage(model = logoUrl, contentDescription = title, modifier = Modifier.height(80.dp))
            } else {
                Text(
                    title,
                    style = MaterialTheme.typography.headlineMedium,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
            }
            // With isNullOrBlank, a blank line such as heroInfo's empty result adds no text and no
            // 6dp gap.
            if (!info.isNullOrBlank()) Text(info, color = XuiGold)
            // Only null hides the overview; an empty string still takes a slot, and long text is
            // cut at three lines.
            overview?.let {
                Text(
                    it,
                    color = Color.White.copy(alpha = 0.85f),
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Actions run in the column's scope, so they can use column modifiers, and they are
            // placed after the overview.
            actions()
        }
    }
}

/** "2021  ⭐ 7.8" from a date and a rating; either may be missing. */
fun heroInfo(date: String?, rating: Double?): String =
    listOfNotNull(date?.take(4), rating?.takeIf { it > 0 }?.let { "⭐ ${"%.1f".format(it)}" }).joinToString("  ")
