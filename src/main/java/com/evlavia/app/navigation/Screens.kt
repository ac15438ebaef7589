/*
 * Connects each destination to its screen composable, reading arguments from the destination's
 * back stack entry and turning screen callbacks into navigation. Playing anything goes through
 * play, which stores URL, title and icon in PendingPlay, keeps or clears the shared
 * EpisodePlaylist, and then navigates to the player route with the ids; playerScreen reads
 * PendingPlay once when it is composed. Moving between episodes inside the player replaces the
 * player destination rather than stacking a new one.
 */
package com.evlavia.app.navigation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import com.evlavia.app.ui.actors.ActorFilmographyScreen
import com.evlavia.app.ui.adult.AdultScreen
import com.evlavia.app.ui.components.CategoryGridScreen
import com.evlavia.app.ui.favorites.FavoritesScreen
import com.evlavia.app.ui.home.HomeScreen
import com.evlavia.app.ui.kids.KidsScreen
import com.evlavia.app.ui.livetv.LiveTvScreen
import com.evlavia.app.ui.login.LoginScreen
import com.evlavia.app.ui.movies.MovieDetailScreen
import com.evlavia.app.ui.movies.MoviesScreen
import com.evlavia.app.ui.player.EpisodePlaylist
import com.evlavia.app.ui.player.PendingPlay
import com.evlavia.app.ui.player.PlayerScreen
import com.evlavia.app.ui.player.PlaylistEntry
import com.evlavia.app.ui.search.SearchScreen
import com.evlavia.app.ui.series.SeriesDetailScreen
import com.evlavia.app.ui.series.SeriesScreen
import com.evlavia.app.ui.settings.SettingsScreen
import com.evlavia.app.ui.update.UpdateScreen

// ── Route arguments ─────────────────────────────────────────────────────────

fun NavArgumentBuilder.streamIdArgument() { type = NavType.IntType }
fun NavArgumentBuilder.seriesIdArgument() { type = NavType.IntType }
fun NavArgumentBuilder.actorIdArgument() { type = NavType.IntType }
fun NavArgumentBuilder.categoryIdArgument() { type = NavType.StringType }
fun NavArgumentBuilder.categoryNameArgument() { type = NavType.StringType }
fun NavArgumentBuilder.contentTypeArgument() { type = NavType.StringType }
fun NavArgumentBuilder.actorNameArgument() { type = NavType.StringType }
fun NavArgumentBuilder.typeArgument() { type = NavType.StringType }
/**
 * Only these two arguments are nullable with a default, so routes may omit them; every other
 * argument has to be present in the route.
 */
fun NavArgumentBuilder.profilePathArgument() { type = NavType.StringType; nullable = true; defaultValue = null }
fun NavArgumentBuilder.parentIdArgument() { type = NavType.StringType; nullable = true; defaultValue = null }

/** The arguments of the destination being composed (its back stack entry owns the view models). */
private val routeArguments: Bundle
    /**
     * Outside a NavHost destination the owner is not a NavBackStackEntry, so an empty Bundle is
     * used, and getInt then yields 0 and getString null.
     */
    @Composable get() = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments ?: Bundle()

/** Navigation runs on the main thread; these callbacks may come from a coroutine resumed elsewhere. */
private fun onMain(block: () -> Unit) {
    // On the main thread the block runs at once; otherwise it is posted and runs later, so nothing
    // may assume navigation has happened when onMain returns.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

/**
 * Hands a stream to the player: the URL, title and icon through [PendingPlay], the ids in the route.
 * Only an episode of the playlist's own series keeps the episode playlist, with that episode current.
 */
private fun NavHostController.play(url: String, title: String, icon: String?, streamId: Int, type: String, parentId: Int? = null) = onMain {
    val index = EpisodePlaylist.entries.indexOfFirst { it.episodeId == streamId }
    // Example: with a playlist for series 12 holding episodes 101, 102 and 103, playing 102 of
    // series 12 sets currentIndex to 1 and keeps the list, while a movie, another series or
    // episode 999 clears it.
    if (type == "series" && parentId != null && parentId == EpisodePlaylist.parentId && index >= 0) {
        EpisodePlaylist.currentIndex = index
    } else {
        // All three fields are reset together, so no stale playlist is offered to a stream it does
        // not belong to.
        EpisodePlaylist.entries = emptyList()
        EpisodePlaylist.currentIndex = -1
        EpisodePlaylist.parentId = null
    }
    // PendingPlay is filled before navigating because the player destination reads it once, when
    // it is first composed.
    PendingPlay.set(url, title, icon)
    navigate(AppRoute.player(streamId, type, parentId))
}

private fun NavHostController.toLogin() = onMain { navigate(AppRoute.LOGIN) { popUpTo(0) } }

/** Replaces the playing episode with [entry] of the playlist. */
private fun NavHostController.playEpisode(entry: PlaylistEntry?) {
    // A null entry leaves the current player as it is.
    entry ?: return
    // Unlike play, this does not post through onMain and does not change EpisodePlaylist.
    PendingPlay.set(entry.url, entry.title, entry.icon)
    // The id is read before navigate, since afterwards the current destination is already the new
    // player.
    val current = currentDestination?.id
    navigate(AppRoute.player(entry.episodeId, "series", EpisodePlaylist.parentId)) {
        // Popping the old player inclusive swaps episodes in place, so back leaves the player
        // instead of stepping through each episode watched.
        if (current != null) popUpTo(current) { inclusive = true }
    }
}

/**
 * launchSingleTop keeps repeated section taps from stacking copies of the same destination.
 */
private fun NavHostController.openSection(route: String) = navigate(route) { launchSingleTop = true }

// ── Screens ─────────────────────────────────────────────────────────────────

@Composable
fun loginScreen(navController: NavHostController) {
    // Login is popped inclusive, so back from home cannot return to the login form.
    LoginScreen(onLoginSuccess = {
        navController.navigate(AppRoute.HOME) { popUpTo(AppRoute.LOGIN) { inclusive = true } }
    })
}

@Composable
fun homeScreen(navController: NavHostController) {
    HomeScreen(
        onNavigate = { navController.openSection(it) },
        onOpenMovie = { navController.navigate(AppRoute.movieDetail(it)) },
        onOpenSeries = { navController.navigate(AppRoute.seriesDetail(it)) },
        onPlay = { url, title, icon, streamId, type, parentId -> navController.play(url, title, icon, streamId, type, parentId) },
        onLogout = { navController.toLogin() }
    )
}

@Composable
fun liveScreen(navController: NavHostController) {
    // Live channels pass stream id 0, no icon and type live, so play always clears the episode
    // playlist for them.
    LiveTvScreen(onOpenPlayer = { url, title -> navController.play(url, title, null, 0, "live") })
}

@Composable
fun moviesScreen(navController: NavHostController) {
    MoviesScreen(
        onMovieSelected = { navController.navigate(AppRoute.movieDetail(it)) },
        onNavigate = { navController.openSection(it) },
        onOpenGrid = { id, name -> navController.navigate(AppRoute.categoryGrid(id, name, "movie")) }
    )
}

@Composable
fun seriesScreen(navController: NavHostController) {
    SeriesScreen(
        onSeriesSelected = { navController.navigate(AppRoute.seriesDetail(it)) },
        onNavigate = { navController.openSection(it) },
        onOpenGrid = { id, name -> navController.navigate(AppRoute.categoryGrid(id, name, "series")) }
    )
}

@Composable
fun categoryGridScreen(navController: NavHostController) {
    val args = routeArguments
    // A missing contentType reads as empty, and every type except series opens movie detail.
    val type = args.getString("contentType").orEmpty()
    CategoryGridScreen(
        categoryId = args.getString("categoryId").orEmpty(),
        categoryName = args.getString("categoryName").orEmpty(),
        type = type,
        onItemSelected = {
            navController.navigate(if (type == "series") AppRoute.seriesDetail(it) else AppRoute.movieDetail(it))
        },
        onBack = { navController.popBackStack() }
    )
}

@Composable
fun movieDetailScreen(navController: NavHostController) {
    val streamId = routeArguments.getInt("streamId")
    // The screen reports title before url while play takes url first, so the order is swapped
    // here; type movie clears the episode playlist.
    MovieDetailScreen(
        streamId = streamId,
        onPlay = { title, url, icon -> navController.play(url, title, icon, streamId, "movie") },
        onActorSelected = { id, name, path -> navController.navigate(AppRoute.actorFilmography(id, name, path)) }
    )
}

@Composable
fun seriesDetailScreen(navController: NavHostController) {
    val seriesId = routeArguments.getInt("seriesId")
    // Passing seriesId as parentId is what lets play keep the episode playlist when the episode
    // belongs to the series it was built for.
    SeriesDetailScreen(
        seriesId = seriesId,
        onPlay = { episodeId, title, url, logo -> navController.play(url, title, logo, episodeId, "series", seriesId) }
    )
}

@Composable
fun searchScreen(navController: NavHostController) {
    // Search passes no parentId, so an episode played from here always clears the episode
    // playlist.
    SearchScreen(
        onOpenMovie = { navController.navigate(AppRoute.movieDetail(it)) },
        onOpenSeries = { navController.navigate(AppRoute.seriesDetail(it)) },
        onPlay = { streamId, type, title, url, icon -> navController.play(url, title, icon, streamId, type) }
    )
}

@Composable
fun actorFilmographyScreen(navController: NavHostController) {
    val args = routeArguments
    // A missing actorId reads as 0, while profilePath stays null when the route leaves it out.
    ActorFilmographyScreen(
        actorId = args.getInt("actorId"),
        actorName = args.getString("actorName").orEmpty(),
        profilePath = args.getString("profilePath"),
        onMovieFound = { navController.navigate(AppRoute.movieDetail(it)) }
    )
}

@Composable
fun favoritesScreen(navController: NavHostController) {
    // Favorites play without a parentId as well, so a favorite episode plays with the episode
    // playlist cleared.
    FavoritesScreen(
        onOpenSeries = { navController.navigate(AppRoute.seriesDetail(it)) },
        onPlay = { favorite, url -> navController.play(url, favorite.name, favorite.streamIcon, favorite.streamId, favorite.type) }
    )
}

@Composable
fun updateScreen(navController: NavHostController) {
    UpdateScreen(onFinished = { navController.popBackStack() })
}

@Composable
fun settingsScreen(navController: NavHostController) {
    SettingsScreen(
        onLogout = { navController.toLogin() },
        onOpenUpdate = { navController.navigate(AppRoute.UPDATE) }
    )
}

@Composable
fun adultScreen(navController: NavHostController) {
    AdultScreen(
        // Stream id 0: nothing played here is written to the watch history, so none of it reaches Home.
        onPlayChannel = { title, url -> navController.play(url, title, null, 0, "live") },
        onPlayMovie = { title, url, icon -> navController.play(url, title, icon, 0, "movie") }
    )
}

@Composable
fun kidsScreen(navController: NavHostController) {
    KidsScreen(
        onPlayChannel = { title, url -> navController.play(url, title, null, 0, "live") },
        onOpenMovie = { navController.navigate(AppRoute.movieDetail(it)) },
        onOpenSeries = { navController.navigate(AppRoute.seriesDetail(it)) }
    )
}

@Composable
fun playerScreen(navController: NavHostController) {
    // A missing type reads as null, which counts as not an episode and leaves both episode
    // callbacks null.
    val isEpisode = routeArguments.getString("type") == "series"
    // Taken once: the next episode's hand-over must not reach the player that is leaving.
    val title = remember { PendingPlay.title }
    val url = remember { PendingPlay.url }
    // Both episode callbacks go through playEpisode, which replaces this destination, so the new
    // player remembers the new PendingPlay values.
    PlayerScreen(
        title = title,
        streamUrl = url,
        onBack = { navController.popBackStack() },
        onNextEpisode = if (isEpisode) ({ navController.playEpisode(EpisodePlaylist.advance()) }) else null,
        onJumpToEpisode = if (isEpisode) ({ index -> navController.playEpisode(EpisodePlaylist.jumpTo(index)) }) else null
    )
}

// ── Panel message dialog ────────────────────────────────────────────────────

@Composable
fun dialogTitle() {
    Text("Mensaje", fontWeight = FontWeight.Bold)
}

@Composable
fun dismissButtonLabel() {
    Text("Entendido", color = Color.White)
}
