/*
 * Lays out a bold title above a LazyRow that the caller's LazyListScope block fills, so cards off
 * screen are not composed. The row's 24dp horizontal content padding matches the title's 24dp
 * indent, which lines the first card up with the title; cards are spaced 12dp apart.
 */
package com.evlavia.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A titled horizontal row of cards. */
@Composable
fun PosterRow(title: String, titleColor: Color = Color.White, content: LazyListScope.() -> Unit) {
    Column {
        Text(
            title, color = titleColor, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(start = 24.dp, bottom = 8.dp)
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            content = content
        )
    }
}
