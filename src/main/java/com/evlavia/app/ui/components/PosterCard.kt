/*
 * Builds a D-pad poster card: a rounded frame that shows focus, handles a click and an optional
 * long press, and layers title, image and badge, with a one-line caption beneath. A remembered
 * focused flag set by onFocusChanged drives both the cyan border and the cyan caption. A
 * remembered FocusRequester lets the card take focus once when autoFocus is on. CategoryGridItem
 * adapts a GridItem to this card, turns its integer sizes into dp, and reports the item's id, not
 * its position, on click.
 */
package com.evlavia.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiDeepBlue
import com.evlavia.app.ui.theme.XuiRed

/**
 * Poster with its title underneath; the image URL is complete. The title shows in the frame while no
 * image is drawn. A long press, when given, is a second action; [badge] marks the corner.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PosterCard(
    imageUrl: String?,
    title: String?,
    width: Dp = 130.dp,
    height: Dp = 195.dp,
    autoFocus: Boolean = true,
    onFocused: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    badge: String? = null,
    onClick: () -> Unit
) {
    // Starts false and lives only while this card is in composition; nothing outside the card can
    // set it.
    var focused by remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }
    if (autoFocus) {
        // LaunchedEffect(Unit) runs once per entry into composition, not once per recomposition;
        // runCatching swallows any failure of requestFocus and leaves the card unfocused.
        LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    }
    // In the frame's modifiers, clip comes before background and border so that both follow the
    // rounded corners. focusRequester and onFocusChanged come before combinedClickable so that
    // they reach the focus target it creates. onFocused fires on each focus gain, never on loss.
    Column(Modifier.width(width)) {
        // The frame: title placeholder, the poster over it, and the corner badge.
        Box(
            Modifier
                .size(width, height)
                .clip(RoundedCornerShape(8.dp))
                .background(XuiDeepBlue)
                .border(2.dp, if (focused) XuiCyan else Color.Transparent, RoundedCornerShape(8.dp))
                .focusRequester(requester)
                .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocused() }
                .combinedClickable(onClick = onClick, onLongClick = onLongClick),
            contentAlignment = Alignment.Center
        ) {
            // Drawn first, so a full-size image laid over it covers it; a null title becomes an
            // empty string.
            Text(
                title.orEmpty(),
                color = Color.White.copy(alpha = 0.6f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(8.dp),
            )
            // A null URL skips loading entirely and leaves the placeholder title visible.
            if (imageUrl != null) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
            if (badge != null) {
                // Drawn last, so the badge stays on top of the image in the top-right corner.
                Text(badge, color = XuiRed, modifier = Modifier.align(Alignment.TopEnd).padding(6.dp))
            }
        }
        // The title under the frame, cyan while focused.
        Text(
            title.orEmpty(),
            color = if (focused) XuiCyan else Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}

/** A card of the category grid. */
@Composable
fun CategoryGridItem(item: GridItem, cardWidth: Int, cardHeight: Int, onItemSelected: (Int) -> Unit) {
    // Grid cards never take focus when they appear.
    PosterCard(item.imageUrl, item.title, cardWidth.dp, cardHeight.dp, autoFocus = false) { onItemSelected(item.id) }
}
