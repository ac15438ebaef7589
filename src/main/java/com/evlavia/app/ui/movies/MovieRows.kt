/*
 * Builds the movie screen's hero header from TMDB data, falling back to the stream's own data, and
 * builds the poster rows whose focus updates that hero through onMovieFocused. CategoryRowContent
 * adapts a single row to CategoryRowItem.
 */
package com.evlavia.app.ui.movies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.data.model.TmdbImage
import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.ui.components.HeroHeader
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.components.heroInfo

/** The hero of the movies screen: the focused movie's TMDB backdrop, logo or title, year, rating and overview. */
@Composable
fun HeroBanner(
    tmdb: TmdbMovieResponse?,
    movie: VodStream?,
    logo: TmdbImage?,
    viewModel: MoviesViewModel = hiltViewModel()
) {
    // Backdrop order is TMDB backdrop, then TMDB poster, then the stream icon. The title uses the
    // TMDB title, then the stream name, then an empty string.
    HeroHeader(
        backdropUrl = viewModel.backdropUrl(tmdb?.backdropPath) ?: viewModel.posterUrl(tmdb?.posterPath) ?: movie?.streamIcon,
        logoUrl = viewModel.logoUrl(logo?.filePath),
        title = tmdb?.title ?: movie?.name.orEmpty(),
        info = heroInfo(tmdb?.releaseDate, tmdb?.voteAverage),
        overview = tmdb?.overview
    )
}

/** One category row of the movies screen, drawn by [CategoryRowItem]. */
@Composable
fun LazyItemScope.CategoryRowContent(
    row: CategoryRow,
    onOpenGrid: (categoryId: String, categoryName: String) -> Unit,
    onMovieSelected: (Int) -> Unit,
    viewModel: MoviesViewModel
) {
    // Wraps the row in a one-element list and calls the returned content with this scope and index
    // 0, which picks that row.
    CategoryRowItem(
        listOf(row),
        { onOpenGrid(it.category.categoryId, it.category.categoryName) },
        { onMovieSelected(it.streamId) },
        viewModel
    )(this, 0)
}

/** The posters of one row; focusing one moves the hero to it. */
fun LazyListScope.movieRowContent(row: CategoryRow, onMovieSelected: (VodStream) -> Unit, viewModel: MoviesViewModel) {
    // Cards are keyed by streamId, so a card keeps its state when the row changes; duplicate ids
    // in one row would make the lazy list throw.
    items(row.movies, key = { it.streamId }) { movie ->
        PosterCard(
            movie.streamIcon, movie.name, autoFocus = false,
            onFocused = { viewModel.onMovieFocused(movie) }
        ) { onMovieSelected(movie) }
    }
}
