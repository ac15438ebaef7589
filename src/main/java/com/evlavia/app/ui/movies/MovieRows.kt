package com.evlavia.app.ui.movies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.evlavia.app.data.model.TmdbImage
import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.theme.XuiGold

/** The hero of the movies screen: the focused movie's TMDB backdrop, logo or title, year, rating and overview. */
@Composable
fun HeroBanner(
    tmdb: TmdbMovieResponse?,
    movie: VodStream?,
    logo: TmdbImage?,
    viewModel: MoviesViewModel = hiltViewModel()
) {
    Box(Modifier.fillMaxWidth().height(300.dp)) {
        AsyncImage(
            model = viewModel.backdropUrl(tmdb?.backdropPath) ?: viewModel.posterUrl(tmdb?.posterPath) ?: movie?.streamIcon,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.9f), Color.Transparent))
            )
        )
        Column(Modifier.align(Alignment.CenterStart).padding(start = 32.dp).width(480.dp)) {
            val logoUrl = viewModel.logoUrl(logo?.filePath)
            if (logoUrl != null) {
                AsyncImage(model = logoUrl, contentDescription = tmdb?.title, modifier = Modifier.height(80.dp))
            } else {
                Text(
                    tmdb?.title ?: movie?.name.orEmpty(),
                    style = MaterialTheme.typography.headlineMedium,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            }
            val year = tmdb?.releaseDate?.take(4)
            val rating = tmdb?.voteAverage?.takeIf { it > 0 }?.let { "⭐ ${"%.1f".format(it)}" }
            Text(listOfNotNull(year, rating).joinToString("  "), color = XuiGold, modifier = Modifier.padding(top = 6.dp))
            tmdb?.overview?.let {
                Text(it, color = Color.White.copy(alpha = 0.85f), maxLines = 3, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 6.dp))
            }
        }
    }
}

/** One category row of the movies screen, drawn by [CategoryRowItem]. */
@Composable
fun LazyItemScope.CategoryRowContent(
    row: CategoryRow,
    onOpenGrid: (categoryId: String, categoryName: String) -> Unit,
    onMovieSelected: (Int) -> Unit,
    viewModel: MoviesViewModel
) {
    CategoryRowItem(
        listOf(row),
        { onOpenGrid(it.category.categoryId, it.category.categoryName) },
        { onMovieSelected(it.streamId) },
        viewModel
    )(this, 0)
}

/** The posters of one row; focusing one moves the hero to it. */
fun LazyListScope.movieRowContent(row: CategoryRow, onMovieSelected: (VodStream) -> Unit, viewModel: MoviesViewModel) {
    items(row.movies, key = { it.streamId }) { movie ->
        PosterCard(
            movie.streamIcon, movie.name, autoFocus = false,
            onFocused = { viewModel.onMovieFocused(movie) }
        ) { onMovieSelected(movie) }
    }
}
