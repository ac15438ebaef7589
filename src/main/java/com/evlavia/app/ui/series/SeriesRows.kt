/*
 * Composables for the series screen. The hero shows TMDB data when the focused series has a
 * record, and the series' own cover and plot when it does not. Category rows go through
 * SeriesCategoryItemContent and are keyed by category id. Series cards report focus to the view
 * model so the hero can follow the focused poster.
 */
package com.evlavia.app.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.TmdbImage
import com.evlavia.app.data.model.TmdbTvResponse
import com.evlavia.app.ui.components.HeroHeader
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.components.heroInfo

/** Hero of the series screen from the focused series' TMDB record. */
@Composable
fun TmdbBackdropHeader(tmdb: TmdbTvResponse, series: SeriesItem?, logo: TmdbImage?, viewModel: SeriesViewModel = hiltViewModel()) {
    // The backdrop falls back to the poster URL when backdropUrl yields null. Each text field
    // prefers the TMDB value and falls back to the series item's value.
    HeroHeader(
        backdropUrl = viewModel.backdropUrl(tmdb.backdropPath) ?: viewModel.posterUrl(tmdb.posterPath),
        logoUrl = logo?.filePath?.let { "https://image.tmdb.org/t/p/w300$it" },
        title = tmdb.name ?: series?.name.orEmpty(),
        info = heroInfo(tmdb.firstAirDate, tmdb.voteAverage),
        overview = tmdb.overview ?: series?.plot
    )
}

/** Hero without TMDB data: the focused series' cover, name and plot. */
@Composable
fun NoFocusHeader(series: SeriesItem?) {
    // Passed by position: no logo and no info line, with a fixed height of 220 dp. The title falls
    // back to "Series" when no series is focused.
    HeroHeader(series?.cover, null, series?.name ?: "Series", null, series?.plot, height = 220.dp)
}

/**
 * The category id serves as the lazy-list key, so a row keeps its state when rows are reordered.
 * Two rows with the same id would break the list, because lazy-list keys must be unique.
 */
fun seriesRowKey(row: SeriesCategoryRow): Any = row.category.categoryId

/** One category row of the series screen, drawn by [SeriesCategoryItemContent]. */
@Composable
fun LazyItemScope.SeriesRowItem(
    row: SeriesCategoryRow,
    onOpenGrid: (categoryId: String, categoryName: String) -> Unit,
    viewModel: SeriesViewModel,
    onSeriesSelected: (Int) -> Unit
) {
    // Builds the content for a one-row list and calls it right away with this LazyItemScope at
    // index 0. The callbacks it receives turn the row or series back into the ids and name the
    // caller expects.
    SeriesCategoryItemContent(
        listOf(row),
        { onOpenGrid(it.category.categoryId, it.category.categoryName) },
        viewModel,
        { onSeriesSelected(it.seriesId) }
    )(this, 0)
}

/** A series poster: OK opens it, a long press toggles the favourite; focus moves the hero to it. */
@Composable
fun SeriesCard(
    series: SeriesItem,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onFavoriteToggle: () -> Unit,
    viewModel: SeriesViewModel = hiltViewModel()
) {
    // Focus tells the view model which series is focused, and a favourite shows the ♥ badge on the
    // card.
    PosterCard(
        series.cover, series.name, autoFocus = false, onFocused = { viewModel.onSeriesFocused(series) },
        onLongClick = onFavoriteToggle, badge = if (isFavorite) "♥" else null, onClick = onClick
    )
}
