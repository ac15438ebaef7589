/*
 * Draws one numbered channel entry of the live TV list as a card holding its position, an optional
 * logo, the name and a heart for favorites. Focus is tracked per row in a remembered flag and is
 * also reported, with the row index, through ChannelFocusHandler to the shared
 * focusedChannelIndex. Clicks go to ChannelSelect together with the sidebar state, and long clicks
 * go to FavoriteToggle; both receive the row index rather than the channel. Focus outranks
 * selection for the fill, while the name is highlighted for either one.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiTextDim

// ─── Item row ─────────────────────────────────────────────────────────────────

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
private fun LazyItemScope.ChannelRow(
    index: Int,
    channel: LiveStream,
    selectedIndex: Int,
    favoriteStreamIds: Set<Int>,
    viewModel: LiveTvViewModel,
    showSidebar: MutableState<Boolean>,
    focusedChannelIndex: MutableState<Int>
) {
    // Selection is matched by position, so the highlight follows whichever channel sits at
    // selectedIndex.
    val isSelected = index == selectedIndex
    // Row-local focus flag, handed to the focus listener and read for the tint, border and name
    // styling.
    val isFocused = remember { mutableStateOf(false) }
    // Favorites are matched by streamId, not by position in the list.
    val isFavorite = favoriteStreamIds.contains(channel.streamId)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(
                remember(isFocused, focusedChannelIndex, index) {
                    // The listener is remembered on its three inputs, so the same instance is
                    // reused until the index or one of the state holders changes.
                    ChannelFocusHandler(index, isFocused, focusedChannelIndex)
                }
            )
            .combinedClickable(
                onClick = ChannelSelect(viewModel, index, showSidebar),
                onLongClick = FavoriteToggle(viewModel, index)
            ),
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(
            containerColor = when {
                // Focus is checked first, so a row that is both focused and selected gets the cyan
                // tint rather than the white one.
                isFocused.value -> XuiCyan.copy(alpha = 0.2f)
                // The selected row keeps a faint white fill while focus is on another row.
                isSelected -> Color.White.copy(alpha = 0.08f)
                else -> Color.Transparent
            }
        ),
        border = if (isFocused.value) BorderStroke(1.dp, XuiCyan) else null
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows a 1-based number, so index 0 prints 1; the fixed 28dp width lines up the icons
            // and names from row to row.
            Text(
                "${index + 1}",
                style = MaterialTheme.typography.bodySmall,
                color = XuiTextDim,
                modifier = Modifier.width(28.dp)
            )
            // A null, empty or whitespace-only icon skips both image and spacer, so the name
            // starts 40dp (32 + 8) further left.
            if (!channel.streamIcon.isNullOrBlank()) {
                // Fit keeps the whole logo inside the 32dp box without cropping.
                AsyncImage(
                    model = channel.streamIcon,
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
                Spacer(Modifier.width(8.dp))
            }
            // Weight 1f gives the name all the remaining width, so the heart stays at the right
            // end and a long name is cut to one line with an ellipsis.
            Text(
                channel.name,
                style = MaterialTheme.typography.bodyMedium,
                color = if (isFocused.value || isSelected) XuiCyan else Color.White.copy(alpha = 0.8f),
                fontWeight = if (isSelected || isFocused.value) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            // The heart is drawn after the name and takes space only when the channel is a
            // favorite.
            if (isFavorite) {
                Text(
                    "♥",
                    style = MaterialTheme.typography.bodyLarge,
                    color = XuiCyan,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
    }
}
