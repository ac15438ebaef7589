/*
 * Backs the series browse and detail screens, and prepares episode playback. For browsing, it
 * loads the categories, fetches each category's series with at most three fetches at a time, and
 * focuses the first series that arrives. It then attaches TMDB metadata to whichever series is
 * focused. For the detail screen, it loads one series' info, builds its season list from the
 * episode keys, and adds TMDB data, the favourite flag and per-episode watch progress. Favourite
 * ids are collected from the repository for the ViewModel's lifetime, and the player helpers build
 * episode URLs and fill the shared EpisodePlaylist object.
 */
package com.evlavia.app.ui.series

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.Episode
import com.evlavia.app.data.model.Favorite
import com.evlavia.app.data.model.SeasonData
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.TmdbTvResponse
import com.evlavia.app.data.preferences.SessionPreferences
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.FavoritesRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.TmdbRepository
import com.evlavia.app.data.repository.WatchHistoryRepository
import com.evlavia.app.ui.player.EpisodePlaylist
import com.evlavia.app.ui.player.PlaylistEntry
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * The TMDB and watch-history repositories, like the two mutable state flows below, are internal,
 * so other code in the same module can reach them directly.
 */
@HiltViewModel
class SeriesViewModel @Inject constructor(
    private val seriesRepository: SeriesRepository,
    private val authRepository: AuthRepository,
    internal val tmdbRepository: TmdbRepository,
    private val favoritesRepository: FavoritesRepository,
    internal val watchHistoryRepository: WatchHistoryRepository,
    private val sessionPreferences: SessionPreferences
) : ViewModel() {

    suspend fun getPreferredAudio(): String = sessionPreferences.getPreferredAudio()
    suspend fun getPreferredSubtitle(): String = sessionPreferences.getPreferredSubtitle()
    /**
     * Both saves are launched rather than suspended, so callers return at once; a write still
     * running when viewModelScope is cancelled is cancelled with it.
     */
    fun savePreferredAudio(lang: String) { viewModelScope.launch { sessionPreferences.savePreferredAudio(lang) } }
    fun savePreferredSubtitle(lang: String) { viewModelScope.launch { sessionPreferences.savePreferredSubtitle(lang) } }

    /**
     * Many category coroutines write this flow concurrently, so every change goes through update
     * {} and is built from the latest value rather than a stale snapshot.
     */
    internal val _browseState = MutableStateFlow(SeriesBrowseState())
    val browseState: StateFlow<SeriesBrowseState> = _browseState.asStateFlow()

    internal val _detailState = MutableStateFlow(SeriesDetailState())
    val detailState: StateFlow<SeriesDetailState> = _detailState.asStateFlow()

    // Limits concurrent category loads
    private val loadSemaphore = Semaphore(3)

    /** Ids of the series saved as favourites, kept in step with the favourites table. */
    private var favoriteSeriesIds by mutableStateOf(emptySet<Int>())

    /**
     * Loading starts as soon as the ViewModel is created, before any screen asks for it.
     */
    init {
        loadAllCategories()
        viewModelScope.launch {
            // streamId is compared because seriesFavorite stores the series id there; each
            // emission replaces the whole set.
            favoritesRepository.observeByType("series").collect { favs -> favoriteSeriesIds = favs.map { it.streamId }.toSet() }
        }
    }

    /**
     * favoriteSeriesIds is Compose state, so a composable calling this recomposes when the
     * favourites table changes.
     */
    fun isFavorite(seriesId: Int): Boolean = seriesId in favoriteSeriesIds

    fun toggleFavorite(series: SeriesItem) {
        // The card needs no local update, because the observer in init picks up the change.
        viewModelScope.launch { favoritesRepository.toggleFavorite(seriesFavorite(series)) }
    }

    // ── Browse ────────────────────────────────────────────────────────────────

    private fun loadAllCategories() {
        viewModelScope.launch {
            _browseState.update { it.copy(isLoading = true, error = null) }
            // On failure the row list is left unchanged and only the error message is shown.
            runCatching { seriesRepository.getCategories() }
                .onSuccess { categories ->
                    val rows = categories.map { SeriesCategoryRow(it) }
                    // Rows are published before any series fetch starts, so each
                    // loadSeriesForCategory later finds its row by categoryId.
                    _browseState.update { it.copy(categoryRows = rows, isLoading = false) }
                    // Load all categories in parallel (limited by semaphore)
                    categories.forEach { loadSeriesForCategory(it) }
                }
                .onFailure { e ->
                    _browseState.update { it.copy(isLoading = false, error = e.localizedMessage) }
                }
        }
    }

    /**
     * Each category gets its own coroutine; the semaphore allows three getSeries calls at once,
     * and the TMDB step below runs after the permit is released.
     */
    private fun loadSeriesForCategory(category: Category) {
        viewModelScope.launch {
            loadSemaphore.withPermit {
                // A failed fetch is dropped silently and leaves that row as it was.
                runCatching { seriesRepository.getSeries(category.categoryId) }
                    .onSuccess { series ->
                        val top = series.sortedByDescending { it.seriesId }
                        _browseState.update { state ->
                            val updated = state.categoryRows.map { row ->
                                if (row.category.categoryId == category.categoryId) row.copy(items = top)
                                else row
                            }
                            val newState = state.copy(categoryRows = updated)
                            // Only the first category to return a non-empty list sets the focus,
                            // and a focus already set by onSeriesFocused is never replaced.
                            if (newState.focusedSeries == null && top.isNotEmpty())
                                newState.copy(focusedSeries = top.first())
                            else newState
                        }
                    }
            }
            // After series are loaded, fetch TMDB metadata for the focused series if needed
            val updatedState = _browseState.value
            if (updatedState.focusedSeries != null && updatedState.focusedTmdb == null) {
                // A missing or non-numeric tmdbId skips the lookup; unlike onSeriesFocused, there
                // is no name search here.
                val tmdbId = updatedState.focusedSeries?.tmdbId?.toIntOrNull()
                if (tmdbId != null) {
                    val tmdb = runCatching { tmdbRepository.getTv(tmdbId) }.getOrNull()
                    // Every category coroutine reaches this block, and onSeriesFocused may also
                    // have filled the field meanwhile. The second check keeps whichever result
                    // landed first instead of overwriting it, and only while that series is focused.
                    if (tmdb != null && _browseState.value.focusedTmdb == null &&
                        _browseState.value.focusedSeries?.seriesId == updatedState.focusedSeries?.seriesId) {
                        _browseState.update { it.copy(focusedTmdb = tmdb) }
                    }
                }
            }
        }
    }

    fun onSeriesFocused(item: SeriesItem) {
        // Repeated focus events on the same series neither clear its metadata nor refetch it.
        if (_browseState.value.focusedSeries?.seriesId == item.seriesId) return
        // focusedTmdb is cleared at once, so the previous series' metadata never shows next to the
        // new one.
        _browseState.update { it.copy(focusedSeries = item, focusedTmdb = null) }
        viewModelScope.launch {
            val tmdbId = item.tmdbId?.toIntOrNull()
            // A failed fetch or search yields null, which is still written, leaving focusedTmdb
            // empty for this series.
            val tmdb = if (tmdbId != null) runCatching { tmdbRepository.getTv(tmdbId) }.getOrNull()
                       else searchTmdbTv(item.name)
            // Ignore the result if focus has moved on meanwhile
            if (_browseState.value.focusedSeries?.seriesId == item.seriesId) {
                _browseState.update { it.copy(focusedTmdb = tmdb) }
            }
        }
    }

    // ── Detail ────────────────────────────────────────────────────────────────

    private var detailJob: Job? = null

    /**
     * Has two paths: if this series is already shown and finished loading, only watch progress is
     * refreshed, for example after returning from the player; otherwise a full load runs.
     */
    fun loadSeriesDetail(seriesId: Int) {
        val existing = _detailState.value
        // If a load for the same series is still running, the check fails and the load restarts.
        if (existing.series?.seriesId == seriesId && !existing.isLoading) {
            viewModelScope.launch {
                // Progress is looked up for the episodes currently shown, which belong to the
                // selected season.
                val progress = _detailState.value.episodes
                    .mapNotNull { ep ->
                        val id = ep.id?.toIntOrNull() ?: return@mapNotNull null
                        watchHistoryRepository.getByStreamId(id)?.let { id to it }
                    }.toMap()
                _detailState.update { it.copy(episodeProgress = progress) }
            }
            return
        }
        // A newer load replaces one still running, so a slower earlier series can't overwrite it.
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            // The whole state is reset, so nothing from the previous series stays visible while
            // loading.
            _detailState.update { SeriesDetailState(isLoading = true) }

            // If the info request fails, the page still loads with an empty name and default
            // fields, and the TMDB step then searches with that empty name.
            val infoRaw = runCatching { seriesRepository.getSeriesInfo(seriesId) }.getOrNull()

            val series = SeriesItem(
                seriesId = seriesId,
                name = infoRaw?.info?.name ?: "",
                cover = infoRaw?.info?.cover,
                plot = infoRaw?.info?.plot,
                cast = infoRaw?.info?.cast,
                director = infoRaw?.info?.director,
                genre = infoRaw?.info?.genre,
                releaseDate = infoRaw?.info?.releaseDate,
                rating = infoRaw?.info?.rating,
                rating5based = infoRaw?.info?.rating5based ?: 0.0,
                backdropPath = infoRaw?.info?.backdropPath,
                categoryId = infoRaw?.info?.categoryId ?: "",
                tmdbId = infoRaw?.info?.tmdbId
            )

            val tmdbId = infoRaw?.info?.tmdbId?.toIntOrNull()
            val tmdb = if (tmdbId == null) searchTmdbTv(series.name)
                       else runCatching { tmdbRepository.getTv(tmdbId) }.getOrNull()

            // Only seasons that have episodes are shown. Episode keys are the
            // authoritative source; the season array enriches them where it covers
            // the season, and the rest get a generated entry.
            val keysWithEpisodes = infoRaw?.episodes
                ?.filterValues { it.isNotEmpty() }
                ?.keys
                ?: emptySet()

            // Example: episode keys "1", "2" and "3", with "3" holding an empty list, give
            // keysWithEpisodes {1, 2}; a season array holding 0 and 1 keeps only season 1.
            val arraySeasons = infoRaw?.seasons?.mapNotNull {
                it.takeIf { s -> s.seasonNumber.toString() in keysWithEpisodes }
            } ?: emptyList()

            val arraySeasonNums = arraySeasons.map { it.seasonNumber.toString() }.toSet()

            // Continuing the example, key "2" has no array entry and becomes a generated season
            // named "Temporada 2"; keys that are not numbers are dropped.
            val derivedSeasons = keysWithEpisodes
                .filter { it !in arraySeasonNums }
                .mapNotNull { key ->
                    key.toIntOrNull()?.let { num -> SeasonData(seasonNumber = num, name = "Temporada $num") }
                }

            val seasons = (arraySeasons + derivedSeasons).sortedBy { it.seasonNumber }
            // The page opens on the lowest-numbered season.
            val firstSeason = seasons.firstOrNull()?.seasonNumber
            val episodes = infoRaw?.episodes?.get(firstSeason?.toString())
                ?.filter { it.episodeNum != 0 }
                ?: emptyList()

            // The favourite flag is read once here; after that, only toggleFavorite() changes it.
            val isFav = favoritesRepository.isFavorite(seriesId, "series")
            // Keyed by numeric episode id; episodes with no numeric id or no history entry are
            // left out.
            val progress = episodes.mapNotNull { ep ->
                val id = ep.id?.toIntOrNull() ?: return@mapNotNull null
                watchHistoryRepository.getByStreamId(id)?.let { id to it }
            }.toMap()

            _detailState.update {
                it.copy(
                    series            = series,
                    seriesInfo        = infoRaw,
                    tmdbInfo          = tmdb,
                    seasons           = seasons,
                    selectedSeason    = firstSeason,
                    episodes          = episodes,
                    isFavorite        = isFav,
                    isLoading         = false,
                    episodeProgress   = progress
                )
            }
        }
    }

    fun selectSeason(seasonNumber: Int) {
        // Reads from the cached seriesInfo, so switching seasons makes no network call; with no
        // info loaded the list is empty.
        val episodes = _detailState.value.seriesInfo?.episodes?.get(seasonNumber.toString())
            ?.filter { it.episodeNum != 0 } ?: emptyList()
        viewModelScope.launch {
            val progress = episodes.mapNotNull { ep ->
                val id = ep.id?.toIntOrNull() ?: return@mapNotNull null
                watchHistoryRepository.getByStreamId(id)?.let { id to it }
            }.toMap()
            // The season, its episodes and their progress change together, only after the progress
            // lookups finish.
            _detailState.update {
                it.copy(
                    selectedSeason = seasonNumber,
                    episodes = episodes,
                    episodeProgress = progress
                )
            }
        }
    }

    fun toggleFavorite() {
        val series = _detailState.value.series ?: return
        viewModelScope.launch {
            favoritesRepository.toggleFavorite(seriesFavorite(series))
            // The flag is read back from the repository rather than flipped locally, so it matches
            // what was stored.
            _detailState.update { it.copy(isFavorite = favoritesRepository.isFavorite(series.seriesId, "series")) }
        }
    }

    /** The favourite stored for a series, from its card or its detail page. */
    private fun seriesFavorite(series: SeriesItem) =
        Favorite(
            streamId    = series.seriesId,
            name        = series.name,
            streamIcon  = series.cover,
            type        = "series",
            categoryId  = series.categoryId,
            seriesId    = series.seriesId
        )

    // ── Player helpers ────────────────────────────────────────────────────────

    /** Returns the playable episode URL. */
    suspend fun episodeUrl(episode: Episode): String? {
        // An episode without an id has no URL.
        val streamId = episode.id ?: return null
        val session  = authRepository.getSession()
        return seriesRepository.buildEpisodeUrl(session, streamId, episode.containerExtension)
    }

    /**
     * Writes into the shared EpisodePlaylist object for the player to read, and must finish before
     * the player opens.
     */
    suspend fun buildPlaylist(episodes: List<Episode>, currentEpisodeId: Int, seriesId: Int) {
        val session = authRepository.getSession()
        val entries = episodes.mapNotNull { ep ->
            val streamId = ep.id ?: return@mapNotNull null
            // Episodes with a missing or non-numeric id are skipped, so playlist positions can
            // differ from the input list.
            val intId    = streamId.toIntOrNull() ?: return@mapNotNull null
            PlaylistEntry(
                episodeId = intId,
                title     = ep.title ?: "Episodio ${ep.episodeNum}",
                url       = seriesRepository.buildEpisodeUrl(session, streamId, ep.containerExtension),
                icon      = ep.info?.movieImage ?: ep.info?.coverBig
            )
        }
        EpisodePlaylist.entries = entries
        // Becomes -1 if the current episode was skipped or is not in the list.
        EpisodePlaylist.currentIndex = entries.indexOfFirst { it.episodeId == currentEpisodeId }
        EpisodePlaylist.parentId = seriesId
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    fun backdropUrl(path: String?) = path?.takeIf { it.isNotBlank() }?.let { "https://image.tmdb.org/t/p/w1280$it" }
    /**
     * A null or blank path gives null; "/abc.jpg" becomes the w500-sized image URL ending in
     * "/abc.jpg", and backdropUrl does the same at w1280.
     */
    fun posterUrl(path: String?)   = path?.takeIf { it.isNotBlank() }?.let { "https://image.tmdb.org/t/p/w500$it" }

    /**
     * Only the first search hit is used, and it is then fetched in full by id; any failure in the
     * search or the fetch returns null.
     */
    internal suspend fun searchTmdbTv(rawName: String): TmdbTvResponse? = runCatching {
        // A trailing year in brackets is removed before searching, so "Show (2019)" is searched as
        // "Show".
        val clean = rawName.replace(Regex("\\(\\d{4}\\)\\s*$"), "").trim()
        val result = tmdbRepository.searchTv(clean)
        result.results?.firstOrNull()?.let { tmdbRepository.getTv(it.id) }
    }.getOrNull()
}
