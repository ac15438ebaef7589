/*
 * Draws the adult section only from the view model's UI state: a lock screen until unlocked is
 * true, then two tab chips and one horizontal poster row per category of the selected tab. Every
 * action goes back to the view model, including unlocking and tab selection, so the screen keeps
 * no state of its own. A card tap first asks the view model for a stream URL, and only then hands
 * the title, the URL and, for movies, the icon to the caller's play callback.
 */
package com.evlavia.app.ui.adult

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.components.PosterRow
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.components.XuiTrackChip
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiRed
import com.evlavia.app.ui.theme.XuiTextDim

/** Adult section: locked until unlocked, then channel and movie tabs; a card plays directly. */
@Composable
fun AdultScreen(
    onPlayChannel: (title: String, url: String) -> Unit,
    onPlayMovie: (title: String, url: String, icon: String?) -> Unit,
    viewModel: AdultViewModel = hiltViewModel()
) {
    // Each new UI state recomposes the whole box, so an unlock or a tab switch shows as soon as
    // the view model emits it.
    val state by viewModel.uiState.collectAsState()
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Locked: only the warning and the unlock button.
        if (!state.unlocked) {
            Column(
                Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    "Contenido para adultos",
                    style = MaterialTheme.typography.headlineSmall,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
                Text("Solo para mayores de 18 años", color = XuiTextDim)
                // autoFocus gives the unlock button D-pad focus on entry, since it is the only
                // focusable control drawn while locked; the press only asks the view model, and
                // the screen switches once state.unlocked comes back true.
                XuiActionButton("Desbloquear", Icons.Default.Lock, isPrimary = true, autoFocus = true) {
                    viewModel.unlock()
                }
            }
            // Leaving the Box lambda here keeps the tabs and rows out of composition entirely
            // while locked.
            return@Box
        }
        Column(Modifier.fillMaxSize().padding(top = 24.dp)) {
            // Tab chips: channels or movies.
            Row(Modifier.padding(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                XuiTrackChip("Canales", state.selectedTab == AdultTab.CHANNELS) {
                    viewModel.selectTab(AdultTab.CHANNELS)
                }
                XuiTrackChip("Películas", state.selectedTab == AdultTab.MOVIES) {
                    viewModel.selectTab(AdultTab.MOVIES)
                }
            }
            // The error sits above the rows without hiding them, so rows already loaded stay
            // visible beside it.
            state.error?.let { Text(it, color = XuiRed, modifier = Modifier.padding(24.dp)) }
            // The spinner shows only while both lists are empty, so a reload with rows present
            // keeps the rows and shows no spinner; for example, isLoading true with three live
            // categories and no movies draws no spinner.
            if (state.isLoading && state.liveCategories.isEmpty() && state.movieCategories.isEmpty()) {
                CircularProgressIndicator(color = XuiCyan, modifier = Modifier.padding(24.dp))
            }
            // One row per non-empty category of the selected tab.
            LazyColumn(
                contentPadding = PaddingValues(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                if (state.selectedTab == AdultTab.CHANNELS) {
                    // Only the selected tab's categories are composed, and filtering out empty
                    // ones avoids a title with no cards under it.
                    items(state.liveCategories.filter { it.channels.isNotEmpty() }) { row ->
                        PosterRow(row.category.categoryName) {
                            items(row.channels) { stream ->
                                PosterCard(stream.streamIcon, stream.name, height = 90.dp, autoFocus = false) {
                                    // buildLiveUrl may return null, and then the tap does nothing;
                                    // channels pass only the name and the URL.
                                    viewModel.buildLiveUrl(stream)?.let { onPlayChannel(stream.name, it) }
                                }
                            }
                        }
                    }
                } else {
                    items(state.movieCategories.filter { it.movies.isNotEmpty() }) { row ->
                        PosterRow(row.category.categoryName) {
                            items(row.movies) { movie ->
                                PosterCard(movie.streamIcon, movie.name, autoFocus = false) {
                                    // The same null rule applies as for channels, but movies also
                                    // pass their icon on to the play callback.
                                    viewModel.buildMovieUrl(movie)?.let {
                                        onPlayMovie(movie.name, it, movie.streamIcon)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
