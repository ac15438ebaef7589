/*
 * Shows favourites as up to three titled rows (channels, movies and series) in one vertically
 * scrolling column fed by the view model's state. One open lambda decides what a chosen favourite
 * does. FavoriteItemContent, built per row from the row's list, open and the view model, draws
 * each card by index. Keys and content types come from index helpers over that same list, so
 * index, key and card always refer to the same favourite.
 */
package com.evlavia.app.ui.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.data.model.Favorite
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiTextDim
import kotlinx.coroutines.launch

/** Live, movie and series favourites; OK opens or plays one, a long press removes it. */
@Composable
fun FavoritesScreen(
    onOpenSeries: (seriesId: Int) -> Unit,
    onPlay: (favorite: Favorite, url: String) -> Unit,
    viewModel: FavoritesViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Series open by seriesId, or by streamId when seriesId is null; for example, seriesId null
    // and streamId 42 opens series 42. Other types look up playableUrl in this composition's
    // coroutine scope, which is cancelled if the screen leaves; a null URL plays nothing.
    val open: (Favorite) -> Unit = { favorite ->
        if (favorite.type == "series") onOpenSeries(favorite.seriesId ?: favorite.streamId)
        else scope.launch { viewModel.playableUrl(favorite)?.let { onPlay(favorite, it) } }
    }
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(vertical = 24.dp),
    ) {
        // Title, or a hint while there are no favourites.
        Text(
            "Favoritos",
            style = MaterialTheme.typography.headlineMedium,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 24.dp),
        )
        // The hint appears only when all three lists are empty, and then no rows follow it.
        if (state.live.isEmpty() && state.movies.isEmpty() && state.series.isEmpty()) {
            Text("Aún no tienes favoritos", color = XuiTextDim, modifier = Modifier.padding(24.dp))
        }
        // One titled row per non-empty type.
        val rows = listOf("Canales" to state.live, "Películas" to state.movies, "Series" to state.series)
        // Row order is fixed as channels, movies, series, and an empty list gets neither a title
        // nor a row.
        rows.forEach { (title, list) ->
            if (list.isNotEmpty()) {
                Text(
                    title,
                    color = XuiCyan,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 24.dp, top = 16.dp, bottom = 8.dp),
                )
                val content = FavoriteItemContent(list, open, viewModel)
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keys such as "movie_17" must be unique within a row; they keep each card's
                    // identity when a favourite is removed, and every card shares the null content
                    // type.
                    items(
                        list.size,
                        key = FavoriteKeyForIndex({ "${it.type}_${it.streamId}" }, list),
                        contentType = FavoriteContentTypeForIndex(FavoriteNullContentType, list)
                    ) { index -> content(this, index) }
                }
            }
        }
    }
}

/**
 * Live favourites get the short 90dp channel shape and all others the 195dp poster; the card never
 * takes focus on its own and passes the long press through.
 */
@Composable
fun FavoritePosterCard(favorite: Favorite, onClick: () -> Unit, onLongClick: () -> Unit) {
    PosterCard(
        favorite.streamIcon, favorite.name, height = if (favorite.type == "live") 90.dp else 195.dp,
        autoFocus = false, onLongClick = onLongClick, onClick = onClick
    )
}
