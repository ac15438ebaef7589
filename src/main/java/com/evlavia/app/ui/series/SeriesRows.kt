package com.evlavia.app.ui.series

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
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
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.TmdbImage
import com.evlavia.app.data.model.TmdbTvResponse
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.theme.XuiGold

/** Hero of the series screen from the focused series' TMDB record. */
@Composable
fun TmdbBackdropHeader(tmdb: TmdbTvResponse, series: SeriesItem?, logo: TmdbImage?, viewModel: SeriesViewModel = hiltViewModel()) {
    Box(Modifier.fillMaxWidth().height(300.dp)) {
        AsyncImage(
            model = viewModel.backdropUrl(tmdb.backdropPath) ?: viewModel.posterUrl(tmdb.posterPath),
            contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()
        )
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.9f), Color.Transparent))))
        Column(Modifier.align(Alignment.CenterStart).padding(start = 32.dp).width(480.dp)) {
            if (logo?.filePath != null) {
                AsyncImage(model = "https://image.tmdb.org/t/p/w300${logo.filePath}", contentDescription = tmdb.name, modifier = Modifier.height(80.dp))
            } else {
                Text(tmdb.name ?: series?.name.orEmpty(), style = MaterialTheme.typography.headlineMedium, color = Color.White, fontWeight = FontWeight.Bold)
            }
            val year = tmdb.firstAirDate?.take(4)
            val rating = tmdb.voteAverage?.takeIf { it > 0 }?.let { "⭐ ${"%.1f".format(it)}" }
            Text(listOfNotNull(year, rating).joinToString("  "), color = XuiGold, modifier = Modifier.padding(top = 6.dp))
            (tmdb.overview ?: series?.plot)?.let {
                Text(it, color = Color.White.copy(alpha = 0.85f), maxLines = 3, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 6.dp))
            }
        }
    }
}

/** Hero without TMDB data: the focused series' cover, name and plot. */
@Composable
fun NoFocusHeader(series: SeriesItem?) {
    Box(Modifier.fillMaxWidth().height(220.dp)) {
        AsyncImage(model = series?.cover, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(listOf(Color.Black.copy(alpha = 0.9f), Color.Transparent))))
        Column(Modifier.align(Alignment.CenterStart).padding(start = 32.dp).width(480.dp)) {
            Text(series?.name ?: "Series", style = MaterialTheme.typography.headlineMedium, color = Color.White, fontWeight = FontWeight.Bold)
            series?.plot?.let { Text(it, color = Color.White.copy(alpha = 0.85f), maxLines = 3, modifier = Modifier.padding(top = 6.dp)) }
        }
    }
}

fun seriesRowKey(row: SeriesCategoryRow): Any = row.category.categoryId

/** One category row of the series screen, drawn by [SeriesCategoryItemContent]. */
@Composable
fun LazyItemScope.SeriesRowItem(
    row: SeriesCategoryRow,
    onOpenGrid: (categoryId: String, categoryName: String) -> Unit,
    viewModel: SeriesViewModel,
    onSeriesSelected: (Int) -> Unit
) {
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
    PosterCard(
        series.cover, series.name, autoFocus = false, onFocused = { viewModel.onSeriesFocused(series) },
        onLongClick = onFavoriteToggle, badge = if (isFavorite) "♥" else null, onClick = onClick
    )
}
