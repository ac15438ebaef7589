/*
 * Renders the favorite at a given index as a poster card in a lazy list, where a click opens its
 * series and a long click removes it through the view model.
 */
package com.evlavia.app.ui.favorites

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.evlavia.app.data.model.Favorite

class FavoriteItemContent(
    private val items: List<Favorite>,
    private val onOpenSeries: (Favorite) -> Unit,
    private val viewModel: FavoritesViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexes outside the list throw, so callers must stay within its size.
        val favorite = items[index]
        // The click handler is cached until the callback or the item changes.
        val openSeries = remember(onOpenSeries, favorite) { { onOpenSeries(favorite) } }
        FavoritePosterCard(
            favorite = favorite,
            onClick = openSeries,
            onLongClick = { viewModel.remove(favorite) },
        )
    }
}
