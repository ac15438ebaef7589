/*
 * Draws the search screen from the view model's uiState. The title and year fields and the
 * category chips send edits back through updateQuery, updateYear and selectCategory. search() runs
 * from the button or from the search key of either field's keyboard. Results come back in state as
 * three lists, and each list appears as a poster row only when it is non-empty. Playback URLs are
 * fetched inside coroutines, so a card calls onPlay only after its URL has arrived. Opening a
 * detail screen hands the id straight to onOpenMovie or onOpenSeries.
 */
package com.evlavia.app.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.components.PosterRow
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.components.XuiTrackChip
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiRed
import com.evlavia.app.ui.theme.XuiTextDim
import kotlinx.coroutines.launch

/**
 * Search over channels, movies and series. OK on a channel plays it; OK on a movie or series opens
 * its detail, and a long press plays it (a series from its first episode).
 */
@Composable
fun SearchScreen(
    onOpenMovie: (Int) -> Unit,
    onOpenSeries: (Int) -> Unit,
    onPlay: (streamId: Int, type: String, title: String, url: String, icon: String?) -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // Every field read below comes from this one snapshot, and the whole screen recomposes when
    // the view model emits a new state.
    val state by viewModel.uiState.collectAsState()
    // This scope is tied to the composition, so URL lookups still pending are cancelled when the
    // screen leaves.
    val scope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            "Buscar",
            style = MaterialTheme.typography.headlineMedium,
            color = Color.White,
            fontWeight = FontWeight.Bold,
        )
        // Title and year fields; the keyboard's search key or the button runs the search.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            val colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = XuiCyan,
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
            )
            // The field shows state.query and sends each keystroke to updateQuery, so the text
            // always reflects the view model rather than local state.
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::updateQuery,
                label = { Text("Título") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.search() }),
                colors = colors,
                modifier = Modifier.width(360.dp),
            )
            // The year field uses a number keyboard, but any text it receives still goes unchanged
            // to updateYear.
            OutlinedTextField(
                value = state.year,
                onValueChange = viewModel::updateYear,
                label = { Text("Año") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.search() }),
                colors = colors,
                modifier = Modifier.width(120.dp),
            )
            // The button, the title field's search key and the year field's search key all call
            // the same search(), with whatever query, year and category are in state.
            XuiActionButton("Buscar", Icons.Default.Search) { viewModel.search() }
        }
        // Category chips.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is drawn for every SearchCategory entry, and the chip equal to
            // selectedCategory is shown as selected.
            SearchCategory.entries.forEach { category ->
                XuiTrackChip(category.label, state.selectedCategory == category) { viewModel.selectCategory(category) }
            }
        }
        // The spinner and the error text sit above the result rows and do not hide them, so
        // earlier results stay visible during a new load.
        if (state.isLoading) CircularProgressIndicator(color = XuiCyan)
        state.error?.let { Text(it, color = XuiRed) }

        // One result row per type.
        ResultRow("Canales", state.liveResults) { stream ->
            PosterCard(
                stream.streamIcon,
                stream.name,
                height = 90.dp,
                autoFocus = false,
                onClick = {
                    scope.launch {
                        // liveUrl is called inside a coroutine, so the stream URL is resolved
                        // before onPlay receives it along with the type "live".
                        val url = viewModel.liveUrl(stream.streamId)
                        onPlay(stream.streamId, "live", stream.name, url, stream.streamIcon)
                    }
                },
            )
        }
        ResultRow("Películas", state.movieResults) { movie ->
            PosterCard(
                movie.streamIcon,
                movie.name,
                autoFocus = false,
                onClick = { onOpenMovie(movie.streamId) },
                onLongClick = {
                    scope.launch {
                        // A long press plays the movie right away with the URL from movieUrl,
                        // while a plain click only opens its detail.
                        onPlay(movie.streamId, "movie", movie.name, viewModel.movieUrl(movie), movie.streamIcon)
                    }
                },
            )
        }
        ResultRow("Series", state.seriesResults) { series ->
            PosterCard(
                series.cover,
                series.name,
                autoFocus = false,
                onClick = { onOpenSeries(series.seriesId) },
                onLongClick = {
                    scope.launch {
                        // When seriesPreviewUrl yields null, nothing plays. Otherwise the series
                        // plays with streamId 0, because it has no single stream id of its own.
                        viewModel.seriesPreviewUrl(series)?.let { onPlay(0, "series", series.name, it, series.cover) }
                    }
                },
            )
        }
        // The empty message needs at least two characters of query, no load in progress and all
        // three lists empty. With the query "a", for example, nothing is shown even when there are
        // no results.
        if (state.query.length >= 2 && !state.isLoading &&
            state.liveResults.isEmpty() && state.movieResults.isEmpty() && state.seriesResults.isEmpty()
        ) {
            Text("Sin resultados", color = XuiTextDim)
        }
    }
}

/**
 * Wraps one result type in a PosterRow titled with its count, for example "Canales (3)" for three
 * channels.
 */
@Composable
private fun <T> ResultRow(title: String, items: List<T>, card: @Composable (T) -> Unit) {
    // An empty list draws nothing at all, header included, so types with no hits take no space.
    if (items.isNotEmpty()) PosterRow("$title (${items.size})", XuiCyan) { items(items) { card(it) } }
}
