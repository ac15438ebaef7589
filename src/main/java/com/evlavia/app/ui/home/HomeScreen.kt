/*
 * Draws the home screen from HomeViewModel's state: a section bar, a hero banner and a column of
 * content rows, or an expired-account notice that replaces all of it. Navigation and playback
 * leave through the caller's callbacks, while refresh, recheck, logout and recommendation rotation
 * are calls into the view model. A lifecycle observer asks for a refresh on each resume after the
 * first. A remembered resumeItem holds the history entry whose resume dialog is open: setting it
 * opens the dialog and clearing it closes it.
 */
package com.evlavia.app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.evlavia.app.data.model.WatchHistory
import com.evlavia.app.ui.components.HeroHeader
import com.evlavia.app.ui.components.PosterCard
import com.evlavia.app.ui.components.PosterRow
import com.evlavia.app.ui.components.XuiActionButton
import com.evlavia.app.ui.components.heroInfo
import com.evlavia.app.ui.components.sidebarNavItems
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiTextDim
import kotlinx.coroutines.launch

/** The sections reachable from the home bar, as in the section sidebar. */
private val homeNavItems = sidebarNavItems.map { NavItem(it.title, it.icon, it.route, it.textBrush) }

/**
 * onPlay carries the URL, title, icon, stream id, a type string and a parent id. For channels and
 * events this screen sends "live" with no parent id; on resume it sends the history entry's own
 * type and parent id.
 */
@Composable
fun HomeScreen(
    onNavigate: (String) -> Unit,
    onOpenMovie: (Int) -> Unit,
    onOpenSeries: (Int) -> Unit,
    onPlay: (url: String, title: String, icon: String?, streamId: Int, type: String, parentId: Int?) -> Unit,
    onLogout: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Null means no dialog; remember keeps the entry across recompositions but not across a
    // configuration change.
    val resumeItem = remember { mutableStateOf<WatchHistory?>(null) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Coming back to this screen refreshes it, or only rotates the recommendations if it is fresh.
    DisposableEffect(lifecycle) {
        // The first ON_RESUME the observer sees, whether replayed at once for an already resumed
        // lifecycle or sent when the screen first resumes, only sets started; later resumes call
        // refreshIfNeeded.
        var started = false
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (started) viewModel.refreshIfNeeded() else started = true
            }
        }
        lifecycle.addObserver(observer)
        // Removing the observer on dispose stops resume refreshes once the screen leaves
        // composition.
        onDispose { lifecycle.removeObserver(observer) }
    }

    // An expired account sees only this notice, with a recheck and a logout.
    if (state.isExpired) {
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Tu cuenta ha vencido",
                style = MaterialTheme.typography.headlineMedium,
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
            Text("Cuenta: ${state.accountName}", color = XuiTextDim)
            Text("Renueva tu suscripción para seguir viendo.", color = XuiTextDim)
            // The spinner shows while a recheck is loading, under the notice text.
            if (state.isLoading) CircularProgressIndicator(color = XuiCyan)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The recheck button takes focus on entry; nothing else in this branch asks for
                // it.
                XuiActionButton("Verificar de nuevo", Icons.Default.Refresh, isPrimary = true, autoFocus = true) {
                    viewModel.recheckAccount()
                }
                XuiActionButton("Cerrar sesión", Icons.Default.ExitToApp) {
                    // onLogout runs only after viewModel.logout() returns, inside the
                    // composition's scope, so leaving the screen first cancels both.
                    scope.launch { viewModel.logout(); onLogout() }
                }
            }
        }
        // The early return skips the list and the resume dialog, so an entry in resumeItem stays
        // set but is not shown.
        return
    }

    LazyColumn(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Top bar: the sections, and a manual refresh.
        item {
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 24.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "EvlaVia",
                    color = XuiCyan,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(end = 16.dp),
                )
                homeNavItems.forEach { nav -> XuiActionButton(nav.title, nav.icon) { onNavigate(nav.route) } }
                XuiActionButton("Actualizar", Icons.Default.Refresh) { viewModel.manualRefresh() }
            }
        }
        // HomeHero draws nothing when the state has no hero, which leaves this item empty.
        item { HomeHero(state, viewModel, onOpenMovie) }
        // The rows, each shown only when it has items.
        if (state.isLoading) item { CircularProgressIndicator(color = XuiCyan, modifier = Modifier.padding(24.dp)) }
        if (state.continueWatching.isNotEmpty()) item {
            PosterRow("Continuar viendo") {
                // Keys must be unique within a row; a history card opens the resume dialog instead
                // of playing.
                items(state.continueWatching, key = { it.streamId }) { entry ->
                    PosterCard(entry.icon, entry.name, height = 110.dp, autoFocus = false) { resumeItem.value = entry }
                }
            }
        }
        if (state.events.isNotEmpty()) item {
            PosterRow("Eventos de hoy") {
                items(state.events, key = { it.streamId }) { event ->
                    val time = "%02d:%02d".format(event.startHour, event.startMinute)
                    PosterCard(event.icon, "$time  ${event.name}", height = 90.dp, autoFocus = false) {
                        onPlay(event.streamUrl, event.name, event.icon, event.streamId, "live", null)
                    }
                }
            }
        }
        // Top 10 cards use posterUrl and title, while recommended cards use streamIcon and name;
        // both open the movie screen by streamId.
        if (state.top10.isNotEmpty()) item {
            PosterRow("Top 10") {
                items(state.top10, key = { it.streamId }) { movie ->
                    PosterCard(movie.posterUrl, movie.title, autoFocus = false) { onOpenMovie(movie.streamId) }
                }
            }
        }
        if (state.recommended.isNotEmpty()) item {
            Column {
                PosterRow(state.recommendedGenre) {
                    items(state.recommended, key = { it.streamId }) { movie ->
                        PosterCard(movie.streamIcon, movie.name, autoFocus = false) { onOpenMovie(movie.streamId) }
                    }
                }
                Box(Modifier.padding(start = 24.dp, top = 4.dp)) {
                    // Rotating asks the view model for another genre, and the row title and cards
                    // follow once the new state arrives.
                    XuiActionButton("Otro género", Icons.Default.Shuffle) { viewModel.rotateRecommendations() }
                }
            }
        }
        if (state.recentSeries.isNotEmpty()) item {
            PosterRow("Series recientes") {
                items(state.recentSeries, key = { it.seriesId }) { series ->
                    PosterCard(series.cover, series.name, autoFocus = false) { onOpenSeries(series.seriesId) }
                }
            }
        }
        if (state.topChannels.isNotEmpty()) item {
            PosterRow("Top canales") {
                items(state.topChannels, key = { it.streamId }) { channel ->
                    PosterCard(
                        channel.icon,
                        "${channel.name} · ${channel.viewers} viendo",
                        height = 90.dp,
                        autoFocus = false,
                    ) {
                        // Channels, like events, play at once as live streams with no parent id.
                        onPlay(channel.streamUrl, channel.name, channel.icon, channel.streamId, "live", null)
                    }
                }
            }
        }
        item { Box(Modifier.height(48.dp)) }
    }

    // A history card asks whether to continue or start over.
    val item = resumeItem.value
    // Copying the state into a local gives the dialog's lambdas one fixed, non-null entry.
    if (item != null) {
        val focus = remember { FocusRequester() }
        // Back or a tap outside clears resumeItem, which removes the dialog on the next
        // composition.
        Dialog(onDismissRequest = { resumeItem.value = null }) {
            Column(Modifier.width(420.dp).background(Color(0xFF0F0F0F), RoundedCornerShape(12.dp))) {
                // Progress is position divided by duration, or 0 when duration is not positive;
                // dividing by 60,000 turns milliseconds into whole minutes, rounding down. For
                // example, position 1,530,000 and duration 5,400,000 give progress 0.283, 25
                // minutes watched and 64 remaining. onOpen ignores a null URL.
                HomeScreenResumeCard(
                    item = item,
                    progress = if (item.duration > 0) item.position.toFloat() / item.duration else 0f,
                    watchedMin = (item.position / 60_000).toInt(),
                    remainMin = ((item.duration - item.position) / 60_000).toInt(),
                    resumeContinueFocus = focus,
                    coroutineScope = scope,
                    resumeItem = resumeItem,
                    viewModel = viewModel,
                    onOpen = { url ->
                        if (url != null) onPlay(url, item.name, item.icon, item.streamId, item.type, item.parentId)
                    }
                )
            }
            // Runs once when the dialog content composes and focuses the requester handed to the
            // card as resumeContinueFocus; a failure is swallowed.
            LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
        }
    }
}

@Composable
private fun HomeHero(state: HomeUiState, viewModel: HomeViewModel, onOpenMovie: (Int) -> Unit) {
    // No hero in state means no banner at all.
    val hero = state.hero ?: return
    // The backdrop falls back to the movie's streamIcon, and the title falls back to the movie
    // name. info passes no rating, so a release date "2019-03-01" yields "2019", and missing TMDB
    // data yields an empty, hidden line.
    HeroHeader(
        backdropUrl = viewModel.heroBackdropUrl() ?: hero.movie.streamIcon,
        logoUrl = viewModel.heroLogoUrl(),
        title = hero.tmdb?.title ?: hero.movie.name,
        info = heroInfo(hero.tmdb?.releaseDate, null),
        overview = hero.tmdb?.overview,
        height = 320.dp
    ) {
        // Ver ahora opens the movie screen rather than starting playback.
        XuiActionButton("Ver ahora", isPrimary = true) { onOpenMovie(hero.movie.streamId) }
    }
}
