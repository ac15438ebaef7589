/*
 * Shows an actor's films from a view model's state and lets the user pick one to look up in the
 * system. ActorFilmographyScreen collects uiState and starts loadFilmography keyed on actorId. It
 * then shows either a header and poster grid or ActorMoviePreview, depending on whether
 * state.selectedMovie is set. Tapping a poster calls selectMovie, and the preview's buttons call
 * searchInSystem or clearSelectedMovie. Tapping a found result hands its streamId to onMovieFound.
 * Image URLs are built from TMDB paths, with w185 for the profile photo and w500 for posters.
 */
package com.evlavia.app.ui.actors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiGold
import com.evlavia.app.ui.theme.XuiTextDim

@Composable
fun ActorFilmographyScreen(
    actorId: Int,
    actorName: String,
    profilePath: String?,
    onMovieFound: (streamId: Int) -> Unit,
    viewModel: ActorFilmographyViewModel = hiltViewModel()
) {
    // collectAsState makes the screen recompose each time uiState emits a new value.
    val state by viewModel.uiState.collectAsState()

    // Keyed only on actorId, so the load reruns when the id changes but not when only actorName or
    // profilePath change, and not on plain recomposition.
    LaunchedEffect(actorId) { viewModel.loadFilmography(actorId, actorName, profilePath) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.TopStart
    ) {
        // The preview replaces the list rather than overlaying it, so the grid is not composed
        // while a film is selected.
        if (state.selectedMovie != null) {
            ActorMoviePreview(
                state = state,
                onSearch  = { viewModel.searchInSystem() },
                onBack    = { viewModel.clearSelectedMovie() },
                onMovieFound = onMovieFound
            )
        } else {
            Column(Modifier.fillMaxSize().padding(24.dp)) {
                // Cabecera del actor
                Row(
                    modifier = Modifier.padding(bottom = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // profilePath is concatenated as-is, so "/abc.jpg" gives ".../w185/abc.jpg"; a
                    // null path passes a null model to AsyncImage.
                    val photoUrl = if (profilePath != null) "https://image.tmdb.org/t/p/w185$profilePath" else null
                    AsyncImage(
                        model = photoUrl,
                        contentDescription = actorName,
                        modifier = Modifier.size(80.dp).clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(Modifier.width(16.dp))
                    Column {
                        Text(actorName, style = MaterialTheme.typography.headlineSmall, color = Color.White, fontWeight = FontWeight.Bold)
                        // The count is the current size of state.movies, so it is shown even while
                        // isLoading is true.
                        Text("${state.movies.size} películas", style = MaterialTheme.typography.bodyMedium, color = XuiTextDim)
                    }
                }

                // The spinner fills the space left below the header, and the grid is not composed
                // until loading ends.
                if (state.isLoading) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = XuiCyan)
                    }
                } else {
                    // Adaptive fits as many columns of at least 130dp as the width allows,
                    // counting the 12dp spacing. For example, a 560dp-wide grid gets (560 + 12) /
                    // (130 + 12) = 4 columns, each then widened to fill the row.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(130.dp),
                        contentPadding = PaddingValues(4.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // A null posterPath yields a null URL for PosterCard, and 130 by 195 keeps
                        // a 2:3 poster ratio.
                        items(state.movies) { movie ->
                            PosterCard(movie.posterPath?.let { "https://image.tmdb.org/t/p/w500$it" }, movie.title, 130.dp, 195.dp) {
                                // Hands the tapped movie to the view model. The screen switches to
                                // the preview only once the state it emits has a non-null
                                // selectedMovie.
                                viewModel.selectMovie(movie)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ActorMoviePreview(
    state: ActorFilmographyUiState,
    onSearch: () -> Unit,
    onBack: () -> Unit,
    onMovieFound: (streamId: Int) -> Unit
) {
    // If selectedMovie is null in this state snapshot, nothing is drawn.
    val movie = state.selectedMovie ?: return
    Column(Modifier.fillMaxSize().padding(32.dp)) {
        Row(Modifier.fillMaxWidth()) {
            AsyncImage(
                model = movie.posterPath?.let { "https://image.tmdb.org/t/p/w500$it" },
                contentDescription = movie.title,
                modifier = Modifier.width(180.dp).height(270.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(24.dp))
            Column(Modifier.weight(1f)) {
                Text(movie.title ?: "", style = MaterialTheme.typography.headlineMedium, color = Color.White, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                    // take(4) keeps the year of a date such as "2014-11-05", giving "2014".
                    // Shorter strings are shown whole, and a null date shows nothing.
                    movie.releaseDate?.take(4)?.let { Text(it, color = XuiGold, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold) }
                    // Hidden for ratings of zero or below. format uses the default locale, so 7.46
                    // shows as "7.5", or as "7,5" where the comma is the decimal separator.
                    if (movie.voteAverage > 0) Text("⭐ ${"%.1f".format(movie.voteAverage)}", color = XuiGold, style = MaterialTheme.typography.bodyMedium)
                }
                movie.character?.let { Text("Como: $it", color = XuiCyan, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 4.dp)) }
                Spacer(Modifier.height(12.dp))
                // Overviews longer than six lines are cut off, and a null overview renders as
                // empty text.
                Text(movie.overview ?: "", color = Color.White.copy(alpha = 0.9f), style = MaterialTheme.typography.bodyMedium, maxLines = 6)
                Spacer(Modifier.height(20.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                    XuiActionButton("Buscar en el sistema", Icons.Default.Search, autoFocus = true, onClick = onSearch)
                    XuiActionButton("Volver", onClick = onBack)
                }
                // isSearching and searchDone are checked separately, so the spinner and the
                // results both appear if the state sets both flags.
                if (state.isSearching) {
                    Spacer(Modifier.height(16.dp))
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = XuiCyan)
                }
                if (state.searchDone) {
                    Spacer(Modifier.height(16.dp))
                    // With searchDone set, an empty result list shows the not-found message.
                    // Before searchDone is set, neither the results nor the message appears.
                    if (state.searchResults.isNotEmpty()) {
                        Text("Encontradas: ${state.searchResults.size}", color = XuiCyan, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                        Spacer(Modifier.height(8.dp))
                        // Results go in a plain Row built with forEach, so all of them are
                        // composed at once and many results can run past the available width.
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                            // Each card passes its streamId out through onMovieFound. This screen
                            // does not navigate anywhere itself.
                            state.searchResults.forEach { vod ->
                                PosterCard(vod.streamIcon, vod.name, autoFocus = false) { onMovieFound(vod.streamId) }
                            }
                        }
                    } else {
                        Text("No se encontró en el sistema", color = Color.Red.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}
