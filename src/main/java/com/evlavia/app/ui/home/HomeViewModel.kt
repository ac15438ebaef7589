/*
 * Builds the state for the home screen. It checks account expiry, loads catalogue rows, live
 * events and top channels, and enriches the recent-movies row and the hero with movie-database
 * details. Every result goes into one HomeUiState flow through copy-based updates. The init block
 * starts three coroutines: one watches history, one runs the expiry check and then the first load,
 * and one trims and refetches events on a timer. Later loads come from refreshIfNeeded,
 * manualRefresh and recheckAccount. loadHomeData fills allMoviesCache and categoriesCache, and
 * rotateRecommendations later reuses them without a network call.
 */
package com.evlavia.app.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.data.model.WatchHistory
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.LiveRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.StreamUrlBuilder
import com.evlavia.app.data.repository.TmdbRepository
import com.evlavia.app.data.repository.VodRepository
import com.evlavia.app.data.repository.WatchHistoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val vodRepository: VodRepository,
    private val tmdbRepository: TmdbRepository,
    private val seriesRepository: SeriesRepository,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val authRepository: AuthRepository,
    private val liveRepository: LiveRepository
) : ViewModel() {

    /**
     * Set at the start of every loadHomeData call, so a load still in progress counts toward
     * refreshIfNeeded's two-minute threshold.
     */
    private var lastLoadTime = 0L

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Deduplicated union of the two VOD category pools from the last load; the source for
     * recommendations and the hero.
     */
    private var allMoviesCache: List<VodStream> = emptyList()
    /**
     * VOD categories from the last load; pickRandomGenre only uses those that have at least one
     * movie in allMoviesCache.
     */
    private var categoriesCache: List<Category> = emptyList()

    /**
     * Genres already shown as recommendations in the current cycle; cleared once every valid genre
     * has been used.
     */
    private val usedGenreIds = mutableSetOf<String>()

    init {
        // The history subscription runs in its own coroutine, so a long-running collect does not
        // hold back the expiry check or the first load.
        viewModelScope.launch { loadRecentHistory() }
        viewModelScope.launch {
            // The expiry check runs before the first load, and an expired account never triggers
            // the catalogue load from here.
            checkExpiration()
            if (!_uiState.value.isExpired) {
                loadHome(false)
            }
        }
        // Every minute drop events that started too long ago; every three hours refetch them.
        viewModelScope.launch {
            // Starts at creation time, so the first refetch happens three hours after the
            // ViewModel is created rather than on the first tick.
            var lastEventFetch = System.currentTimeMillis()
            while (true) {
                delay(60_000)
                val cal = Calendar.getInstance(TimeZone.getDefault())
                // Minutes since local midnight, e.g. 21:30 gives 1290, matching the scale of
                // startHour * 60 + startMinute.
                val nowMin = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
                val current = _uiState.value.events
                // Keeps events that started at most 120 minutes ago or have not started yet. With
                // nowMin 1290, an event at 19:30 (diff 120) stays and one at 19:29 (diff 121) is
                // dropped.
                val active = current.filter { nowMin - (it.startHour * 60 + it.startMinute) <= 120 }
                // State is only rewritten when something was dropped, which avoids a needless
                // emission every minute.
                if (active.size != current.size) {
                    _uiState.update { it.copy(events = active) }
                }
                val now = System.currentTimeMillis()
                if (now - lastEventFetch >= 10_800_000) {
                    lastEventFetch = now
                    silentRefreshEvents()
                }
            }
        }
    }

    /**
     * Matches the first H:MM or HH:MM inside a stream name; loadEvents reads the event start time
     * from it.
     */
    private val timeRegex = Regex("""(\d{1,2}):(\d{2})""")

    /**
     * Reloads when more than 120 seconds have passed since the last load started and no loading
     * indicator is shown; otherwise it only swaps the recommended row, which needs no network
     * call.
     */
    fun refreshIfNeeded() {
        val now = System.currentTimeMillis()
        if (now - lastLoadTime > 120_000 && !_uiState.value.isLoading) {
            loadHome()
        } else {
            rotateRecommendations()
        }
    }

    /**
     * Same full load as refreshIfNeeded, but it raises isLoading first so the UI can show
     * progress.
     */
    fun manualRefresh() {
        loadHome(showLoading = true)
    }

    fun rotateRecommendations() {
        // The caches are empty before the first load finishes, so rotation does nothing until
        // then.
        if (allMoviesCache.isEmpty()) return
        val (movies, genre) = pickRandomGenre()
        _uiState.update { it.copy(recommended = movies, recommendedGenre = genre) }
    }

    private fun pickRandomGenre(): Pair<List<VodStream>, String> {
        if (categoriesCache.isEmpty() || allMoviesCache.isEmpty()) {
            // Without categories, recommendations fall back to 30 random movies under the generic
            // label.
            return allMoviesCache.shuffled().take(30) to "Recomendadas"
        }

        // Only categories that actually have movies in the loaded pools are eligible, so the row
        // is never empty for a chosen genre.
        val validCategories = categoriesCache.filter { cat ->
            allMoviesCache.any { it.categoryId == cat.categoryId }
        }
        if (validCategories.isEmpty()) {
            return allMoviesCache.shuffled().take(30) to "Recomendadas"
        }

        val available = validCategories.filter { it.categoryId !in usedGenreIds }
        // When every valid genre is used, the set is cleared and the cycle restarts. With genres
        // A, B and C, after A and B the pool is just C; after C all three become eligible again.
        val pool = available.ifEmpty {
            usedGenreIds.clear()
            validCategories
        }

        val picked = pool.random()
        usedGenreIds.add(picked.categoryId)

        val movies = allMoviesCache
            .filter { it.categoryId == picked.categoryId }
            .shuffled()
            .take(30)

        return movies to picked.categoryName
    }

    private suspend fun checkExpiration() {
        val session = authRepository.getSession()
        val username = session.username
        val password = session.password
        // Blank credentials leave the state untouched, including accountName.
        if (username.isBlank() || password.isBlank()) return

        // A failed request yields null and falls through to the stored session's expiry date
        // instead of throwing.
        val response = runCatching {
            authRepository.getAccountInfo(username, password)
        }.getOrNull()

        if (response != null) {
            val status = response.userInfo?.status
            val expDate = response.userInfo?.expDate
            val isAuth = response.userInfo?.auth == 1

            // The server reporting no auth, or an Expired or Disabled status, marks the account
            // expired before the date is considered.
            if (!isAuth || status == "Expired" || status == "Disabled") {
                _uiState.update { it.copy(isExpired = true, accountName = username) }
                return
            }

            if (!expDate.isNullOrBlank()) {
                try {
                    // expDate is read as seconds and converted to milliseconds for comparison with
                    // the current time. A value that does not parse is ignored and the account is
                    // treated as valid.
                    val expTimestamp = expDate.toLong() * 1000
                    if (System.currentTimeMillis() > expTimestamp) {
                        _uiState.update { it.copy(isExpired = true, accountName = username) }
                        return
                    }
                } catch (_: Exception) { }
            }

            _uiState.update { it.copy(accountName = username) }
        } else {
            // The offline fallback uses the expiry date stored with the session; no status check
            // is possible here.
            val expDate = session.expDate
            if (!expDate.isNullOrBlank()) {
                try {
                    val expTimestamp = expDate.toLong() * 1000
                    if (System.currentTimeMillis() > expTimestamp) {
                        _uiState.update { it.copy(isExpired = true, accountName = username) }
                        return
                    }
                } catch (_: Exception) { }
            }
            _uiState.update { it.copy(accountName = username) }
        }
    }

    /**
     * Suspends so the caller can wait for logout to finish before navigating to the login screen.
     */
    suspend fun logout() {
        authRepository.logout()
    }

    /**
     * Used from the expired state. It logs in again and reloads only when the server now reports a
     * valid, unexpired account; otherwise it just clears the loading flag.
     */
    fun recheckAccount() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val session = authRepository.getSession()
            val username = session.username
            val password = session.password
            if (username.isBlank() || password.isBlank()) {
                _uiState.update { it.copy(isLoading = false) }
                return@launch
            }
            val response = runCatching {
                authRepository.getAccountInfo(username, password)
            }.getOrNull()
            val shouldRelogin = if (response != null) {
                val isAuth = response.userInfo?.auth == 1
                val status = response.userInfo?.status
                val expDate = response.userInfo?.expDate
                // This means the account is usable: authenticated and not Expired or Disabled.
                val notExpired = isAuth && status != "Expired" && status != "Disabled"
                if (notExpired && !expDate.isNullOrBlank()) {
                    // True while the expiry timestamp (seconds × 1000) is still in the future. An
                    // unparsable date counts as not expired.
                    try { System.currentTimeMillis() <= expDate.toLong() * 1000 }
                    catch (_: Exception) { true }
                } else {
                    notExpired
                }
            } else {
                // No response means the account cannot be confirmed, so no login is attempted.
                false
            }
            if (shouldRelogin) {
                // Login runs before isExpired is cleared and before the reload, so the catalogue
                // requests use the refreshed session.
                authRepository.login(username, password)
                _uiState.update { it.copy(isLoading = false, isExpired = false) }
                loadHome()
            } else {
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    /** A full load: catalogue rows, top 10, recommendations, events, top channels and hero. */
    private fun loadHome(showLoading: Boolean = false) {
        // The launched coroutine's own scope is passed on, so the extras check and the async
        // enrichment are children of this load.
        viewModelScope.launch { loadHomeData(this, showLoading) }
    }

    /** Runs beside each load: the account-expiry check. */
    private suspend fun refreshExtras() {
        checkExpiration()
    }

    /**
     * Builds the w1280 image URL from the hero's backdrop path; null when there is no hero, no
     * TMDB data or no backdrop.
     */
    fun heroBackdropUrl(): String? =
        _uiState.value.hero?.tmdb?.backdropPath?.let { "https://image.tmdb.org/t/p/w1280$it" }

    /**
     * Uses the same logo preference as enrichTop10Movie, with the first Spanish, English or
     * language-less logo at w300.
     */
    fun heroLogoUrl(): String? = _uiState.value.hero?.tmdb?.images
        ?.logos
        ?.firstOrNull { it.language == "es" || it.language == "en" || it.language == null }
        ?.filePath?.let { "https://image.tmdb.org/t/p/w300$it" }

    private suspend fun searchTmdbForMovie(rawName: String): TmdbMovieResponse? {
        return runCatching {
            // A trailing "(YYYY)" is read as the release year and stripped from the query, e.g.
            // "Dune (2021)" searches "Dune" with year 2021.
            val yearRegex = Regex("""\((\d{4})\)\s*$""")
            val year = yearRegex.find(rawName)?.groupValues?.get(1)?.toIntOrNull()
            val cleanName = yearRegex.replace(rawName, "").trim()
            val tmdbResults = tmdbRepository.searchMovies(cleanName, year).results
            // Only the first search hit is fetched in full. Any failure in search or fetch makes
            // the whole result null.
            tmdbResults?.firstOrNull()?.let { tmdbRepository.getMovie(it.id) }
        }.getOrNull()
    }

    private suspend fun loadEvents(): List<EventItem> {
        return runCatching {
            val session = authRepository.getSession()
            val categories = liveRepository.getCategories()
            // Only live categories whose name contains "eventos de hoy", in any case, are treated
            // as event sources.
            val eventCats = categories.filter { it.categoryName.contains("eventos de hoy", ignoreCase = true) }
            if (eventCats.isEmpty()) return emptyList()

            val allStreams = eventCats.flatMap { cat ->
                liveRepository.getStreams(cat.categoryId)
            }

            val cal = Calendar.getInstance(TimeZone.getDefault())
            val nowMin = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)

            // At most 200 streams are scanned. A stream whose name has no valid H:MM (hour above
            // 23 or minute above 59) is skipped.
            allStreams.take(200).mapNotNull { stream ->
                val m = timeRegex.find(stream.name) ?: return@mapNotNull null
                val h = m.groupValues[1].toIntOrNull() ?: return@mapNotNull null
                val min = m.groupValues[2].toIntOrNull() ?: return@mapNotNull null
                if (h > 23 || min > 59) return@mapNotNull null
                val eventMin = h * 60 + min
                val diff = nowMin - eventMin
                // The load keeps events up to 150 minutes past their start, a wider window than
                // the 120 minutes the minute timer trims to.
                if (diff > 150) return@mapNotNull null
                EventItem(
                    streamId = stream.streamId,
                    name = stream.name,
                    icon = stream.streamIcon,
                    startHour = h,
                    startMinute = min,
                    streamUrl = StreamUrlBuilder.liveUrl(session.serverUrl, session.username, session.password, stream.streamId)
                )
            }.sortedBy { it.startHour * 60 + it.startMinute }
        }.getOrElse { emptyList() }
    }

    private suspend fun silentRefreshEvents() {
        runCatching {
            // The live cache is cleared first so the refetch gets fresh streams rather than cached
            // ones; any failure leaves the current events in place.
            liveRepository.clearCache()
            val freshEvents = loadEvents()
            _uiState.update { it.copy(events = freshEvents) }
        }
    }

    private suspend fun loadTopChannels(): List<TopChannelItem> {
        return runCatching {
            val session = authRepository.getSession()
            val categories = liveRepository.getCategories()
            val topCats = categories.filter {
                // A category qualifies only if its name contains both "top" and "visto", ignoring
                // case.
                it.categoryName.contains("top", ignoreCase = true) && it.categoryName.contains("visto", ignoreCase = true)
            }
            if (topCats.isEmpty()) return emptyList()

            val allStreams = topCats.flatMap { cat ->
                liveRepository.getStreams(cat.categoryId)
            }

            // Seeded with the current minute number, so the viewers values repeat within the same
            // minute and change after it; nextInt gives 30 to 299.
            val rng = Random(System.currentTimeMillis() / 60000)
            allStreams.take(200).map { stream ->
                TopChannelItem(
                    streamId = stream.streamId,
                    name = stream.name,
                    icon = stream.streamIcon,
                    streamUrl = StreamUrlBuilder.liveUrl(session.serverUrl, session.username, session.password, stream.streamId),
                    viewers = rng.nextInt(30, 300)
                )
            }
        }.getOrElse { emptyList() }
    }

    /**
     * Resolves a playback URL for a history entry. Any exception, or a missing parent, episode or
     * episode id, gives null.
     */
    suspend fun getUrlForHistory(item: WatchHistory): String? = runCatching {
        val session = authRepository.getSession()
        when (item.type) {
            "series" -> {
                val seriesDetail = seriesRepository.getSeriesInfo(item.parentId ?: return@runCatching null)
                // Episodes from all seasons are flattened and matched by id as a string against
                // the entry's numeric streamId.
                val episode = seriesDetail.episodes?.values?.flatten()?.find { it.id == item.streamId.toString() }
                    ?: return@runCatching null
                val epId = episode.id ?: return@runCatching null
                seriesRepository.buildEpisodeUrl(session, epId, episode.containerExtension)
            }
            else -> {
                // Every type other than "series" is treated as a movie and resolved through the
                // VOD info call.
                val movie = vodRepository.getVodInfo(item.streamId)
                vodRepository.buildMovieUrl(session, item.streamId, movie.movieData?.containerExtension)
            }
        }
    }.getOrNull()

    fun resetWatchPosition(item: WatchHistory) {
        viewModelScope.launch {
            // Saves a copy of the entry with position 0; the other fields stay unchanged.
            watchHistoryRepository.saveProgress(item.copy(position = 0))
        }
    }

    private suspend fun loadHomeData(scope: CoroutineScope, showLoading: Boolean) {
        if (showLoading) _uiState.update { it.copy(isLoading = true) }
        lastLoadTime = System.currentTimeMillis()
        // All three repository caches are cleared so this load fetches fresh data instead of
        // earlier results.
        vodRepository.clearCache()
        seriesRepository.clearCache()
        liveRepository.clearCache()

        // The expiry check runs concurrently with the catalogue fetch and does not block it.
        scope.launch {
            refreshExtras()
        }

        // 1. Buscar categorías de películas una sola vez y reutilizarlas en todas las secciones.
        val vodCats = runCatching { vodRepository.getCategories() }.getOrElse { emptyList() }
        // The cache is replaced even when the fetch failed, which leaves an empty list and makes
        // pickRandomGenre use its fallback.
        categoriesCache = vodCats

        // 2. Elegir 2 categorías aleatorias para VOD y 1 para series,
        //    y obtener las películas de esas categorías.
        val vodCat1 = categoriesCache.filter { it.categoryName.isNotBlank() }.randomOrNull()
        val vodMoviesPool =
                vodCat1?.let { runCatching { vodRepository.getStreams(it.categoryId) }.getOrElse { emptyList() } }
                        ?: emptyList()

        // A second named category distinct from the first is preferred. With only one named
        // category it falls back to vodCat1, and both pools then hold the same movies.
        val vodCat2 = categoriesCache.filter { it.categoryId != vodCat1?.categoryId && it.categoryName.isNotBlank() }.randomOrNull() ?: vodCat1
        val top10VodPool =
                vodCat2?.let { runCatching { vodRepository.getStreams(it.categoryId) }.getOrElse { emptyList() } }
                        ?: emptyList()

        // Set global de películas, usado también para el hero.
        allMoviesCache = (vodMoviesPool + top10VodPool).distinctBy { it.streamId }

        // Series: 1 categoría aleatoria y sus streams normales.
        val allSeriesCats = runCatching { seriesRepository.getCategories() }.getOrElse { emptyList() }
        val seriesCat     = allSeriesCats.randomOrNull()
        // A failed series fetch gives an empty list, so the recent-series row is empty rather than
        // the load failing.
        val seriesPool = seriesCat?.let { runCatching { seriesRepository.getSeries(it.categoryId) }.getOrElse { _ -> emptyList() } } ?: emptyList()

        // 3. Recientes: recientes basados en el pool de VOD, y las series recientes
        //    del pool exclusivo de series.
        val recentMovies = top10VodPool.sortedByDescending { vod ->
            vod.releaseDate
        }.take(50)
        // Sorted newest first before deduplicating by seriesId, so the newest copy of each series
        // is kept, capped at 100.
        val recentSeries = seriesPool.sortedByDescending { s ->
            s.releaseDate
        }.distinctBy { it.seriesId }.take(100)

        // Entries built from catalogue data alone, so the row can show before TMDB lookups finish;
        // a missing or non-numeric tmdbId becomes 0.
        val initialTop10 = recentMovies.map { vod ->
            Top10Movie(
                vod.streamId,
                vod.tmdbId?.toIntOrNull() ?: 0,
                vod.name,
                vod.streamIcon,
                null,
                null,
                vod.rating5based,
                null,
                null,
                true
            )
        }

        // Pre-cargar datos de Eventos y Top canales antes de mostrar
        val evts = loadEvents()
        // Events and channels are awaited here, so they arrive in the same state update that
        // clears isLoading.
        val chs = loadTopChannels()

        // 1. Generar recomendadas ANTES de cancelar loading
        val (recommended, genre) = pickRandomGenre()

        // 2. Desactivar loading con TODOS los datos preparados
        _uiState.update {
            // One update publishes every row and clears isLoading, so the UI never shows a
            // half-filled screen after the loading indicator.
            it.copy(
                top10 = initialTop10,
                recommended = recommended,
                recommendedGenre = genre,
                recentSeries = recentSeries,
                events = evts,
                topChannels = chs,
                isLoading = false
            )
        }

        // The TMDB lookups run concurrently in the load's scope. searchTmdbForMovie catches its
        // own failures, so a failed lookup only yields an entry built from catalogue data.
        val enrichedTop10 = recentMovies.map { vod ->
                scope.async { enrichTop10Movie(vod) }
            }.awaitAll()

        _uiState.update { it.copy(top10 = enrichedTop10) }

        // The hero is picked last, at random from the combined movie pool; an empty pool leaves
        // the previous hero in place.
        val heroMovie = allMoviesCache.shuffled().firstOrNull()
        if (heroMovie != null) {
            val tmdbInfo = searchTmdbForMovie(heroMovie.name)
            _uiState.update { it.copy(hero = HeroItem(heroMovie, tmdbInfo)) }
        }
    }

    private suspend fun enrichTop10Movie(vod: VodStream): Top10Movie {
        val tmdb = searchTmdbForMovie(vod.name)
        // Prefer a Spanish, English or language-neutral logo
        val logo = tmdb?.images?.logos?.firstOrNull {
            it.language == "es" || it.language == "en" || it.language == null
        }
        // TMDB values win for title, rating and images, but the catalogue icon is preferred as the
        // poster, and TMDB's poster is only used when the icon is null.
        return Top10Movie(
            streamId = vod.streamId,
            tmdbId = tmdb?.id ?: 0,
            title = tmdb?.title ?: vod.name,
            posterUrl = vod.streamIcon ?: tmdb?.posterPath?.let { "https://image.tmdb.org/t/p/w500$it" },
            backdropUrl = tmdb?.backdropPath?.let { "https://image.tmdb.org/t/p/w1280$it" },
            logoUrl = logo?.filePath?.let { "https://image.tmdb.org/t/p/w300$it" },
            rating = tmdb?.voteAverage ?: vod.rating5based,
            overview = tmdb?.overview,
            year = tmdb?.releaseDate?.take(4),
            inCatalog = true
        )
    }

    private suspend fun loadRecentHistory() {
        // Each emission of the ten most recent entries replaces continueWatching, keeping only
        // "movie" and "series" entries.
        watchHistoryRepository.getRecent(10).collect { entries ->
            _uiState.update { it.copy(continueWatching = entries.filter { e -> e.type == "movie" || e.type == "series" }) }
        }
    }
}
