/*
 * Draws the kids screen's three kinds of category rows, each a PosterRow titled with the category
 * name and filled with PosterCards keyed by the item's id. Channels ask the view model for a play
 * URL before calling onPlayChannel, while movies and series pass only their id to the open
 * callback.
 */
package com.evlavia.app.ui.kids

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.components.PosterRow

/** A kids channel category; a channel plays from its direct source, else the built URL. */
@Composable
fun LiveCategoryItem(category: Pair<Category, List<LiveStream>>, viewModel: KidsViewModel, onPlayChannel: (String, String) -> Unit) {
    PosterRow(category.first.categoryName) {
        // Keys must be unique within one row; two channels sharing a streamId would make the lazy
        // list throw.
        items(category.second, key = { it.streamId }) { stream ->
            PosterCard(stream.streamIcon, stream.name, height = 90.dp, autoFocus = false) {
                // When buildLiveUrl returns null the click does nothing; otherwise the channel
                // name and the URL go to onPlayChannel.
                viewModel.buildLiveUrl(stream)?.let { onPlayChannel(stream.name, it) }
            }
        }
    }
}

@Composable
fun VodCategoryItem(category: Pair<Category, List<VodStream>>, onOpenMovie: (Int) -> Unit) {
    PosterRow(category.first.categoryName) {
        items(category.second, key = { it.streamId }) { movie ->
            PosterCard(movie.streamIcon, movie.name, autoFocus = false) { onOpenMovie(movie.streamId) }
        }
    }
}

@Composable
fun SeriesCategoryItem(category: Pair<Category, List<SeriesItem>>, onOpenSeries: (Int) -> Unit) {
    PosterRow(category.first.categoryName) {
        items(category.second, key = { it.seriesId }) { series ->
            PosterCard(series.cover, series.name, autoFocus = false) { onOpenSeries(series.seriesId) }
        }
    }
}
