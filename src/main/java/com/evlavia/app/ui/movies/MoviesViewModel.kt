/*
 * Drives the movie browse and detail screens. On creation it fetches the category list, then
 * starts one coroutine per category to load that category's streams, with at most three loads
 * running at a time. Each load fills its row in uiState, and the first non-empty result becomes
 * the focused movie, whose TMDB data is then fetched. Focus changes from the UI replace
 * focusedMovie and refetch TMDB data, and a result is dropped if focus has moved on by the time it
 * arrives. detailState is separate: loadMovieDetail rebuilds it, and toggleFavorite reads the
 * movie stored there.
 */
package com.evlavia.app.ui.movies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.Favorite
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.data.preferences.SessionPreferences
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.FavoritesRepository
import com.evlavia.app.data.repository.TmdbRepository
import com.evlavia.app.data.repository.VodRepository
import com.evlavia.app.data.repository.WatchHistoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

@HiltViewModel
class MoviesViewModel @Inject constructor(
    private val vodRepository: VodRepository,
    private val authRepository: AuthRepository,
    private val tmdbRepository: TmdbRepository,
    private val favoritesRepository: FavoritesRepository,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val sessionPreferences: SessionPreferences
) : ViewModel() {

    private val _uiState = MutableStateFlow(MoviesUiState())
    val uiState: StateFlow<MoviesUiState> = _uiState.asStateFlow()

    private val _detailState = MutableStateFlow(MovieDetailUiState())
    val detailState: StateFlow<MovieDetailUiState> = _detailState.asStateFlow()

    /**
     * Only the streams fetch and the row update hold a permit. The TMDB lookup that follows runs
     * outside it, so more than three TMDB requests can be in flight at once.
     */
    private val loadSemaphore = Semaphore(3)

    suspend fun getPreferredAudio(): String = sessionPreferences.getPreferredAudio()
    suspend fun getPreferredSubtitle(): String = sessionPreferences.getPreferredSubtitle()
    fun savePreferredAudio(lang: String) { viewModelScope.launch { sessionPreferences.savePreferredAudio(lang) } }
    fun savePreferredSubtitle(lang: String) { viewModelScope.launch { sessionPreferences.savePreferredSubtitle(lang) } }

    /**
     * Loading starts at construction, so the first collector of uiState already sees isLoading
     * set.
     */
    init { loadAllCategories() }

    private fun loadAllCategories() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            runCatching {
                vodRepository.getCategories()
            }.onSuccess { categories ->
                val rows = categories.map { CategoryRow(it) }
                // Rows are published before any streams arrive, in the order getCategories
                // returned. Each row is then filled in as its own load completes.
                _uiState.update { it.copy(categoryRows = rows, isLoading = false) }
                // Fire-and-forget: cada categoria carrega independentemente via semaforo
                categories.forEach { loadMoviesForCategory(it) }
            }.onFailure { e ->
                _uiState.update { it.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    private fun loadMoviesForCategory(category: Category) {
        viewModelScope.launch {
            // Semaphore(3): no maximo 3 HTTP paralelos
            loadSemaphore.withPermit {
                runCatching {
                    vodRepository.getStreams(category.categoryId)
                }.onSuccess { movies ->
                    val sorted = movies.sortedByDescending { it.added ?: "0" }
                    // update may rerun this lambda on contention. Because it recomputes from the
                    // latest state, parallel category loads do not overwrite each other's rows.
                    _uiState.update { state ->
                        val updatedRows = state.categoryRows.map { row ->
                            if (row.category.categoryId == category.categoryId)
                                row.copy(movies = sorted)
                            else row
                        }
                        val newState = state.copy(categoryRows = updatedRows)
                        // Primeiro item chegando: vira o filme em destaque
                        if (newState.focusedMovie == null && sorted.isNotEmpty()) {
                            newState.copy(focusedMovie = sorted.first())
                        } else newState
                    }
                }
            }

            // Re-le estado atual apos possivel update acima
            val currentState = _uiState.value
            // This code runs after the permit is released, and also when getStreams failed, since
            // failures are swallowed. It works from whatever movie is focused at that moment.
            val focusedMovie = currentState.focusedMovie
            if (focusedMovie != null && currentState.focusedTmdb == null) {
                // A non-numeric tmdbId becomes null here, and the TMDB lookup is skipped.
                val tmdbId = focusedMovie.tmdbId?.toIntOrNull()
                if (tmdbId != null) {
                    val tmdb = runCatching { tmdbRepository.getMovie(tmdbId) }.getOrNull()
                    // Another category's coroutine may have set focusedTmdb during the fetch, so
                    // check again and keep the first result, and only while that movie is focused.
                    if (tmdb != null && _uiState.value.focusedTmdb == null &&
                        _uiState.value.focusedMovie?.streamId == focusedMovie.streamId) {
                        _uiState.update { it.copy(focusedTmdb = tmdb) }
                    }
                }
            }
        }
    }

    fun onMovieFocused(movie: VodStream) {
        // Repeated focus events for the same stream are ignored, so they neither clear focusedTmdb
        // nor trigger a refetch.
        if (_uiState.value.focusedMovie?.streamId == movie.streamId) return
        // focusedTmdb is cleared at once so the previous movie's TMDB data never shows beside the
        // new movie.
        _uiState.update { it.copy(focusedMovie = movie, focusedTmdb = null) }
        viewModelScope.launch {
            val tmdb = movie.tmdbId?.toIntOrNull()?.let { id ->
                runCatching { tmdbRepository.getMovie(id) }.getOrNull()
            }
            // If another movie took focus during the fetch, the stale result is dropped. A null
            // result is still written for the current movie.
            if (_uiState.value.focusedMovie?.streamId == movie.streamId) {
                _uiState.update { it.copy(focusedTmdb = tmdb) }
            }
        }
    }

    fun loadMovieDetail(streamId: Int) {
        viewModelScope.launch {
            // The whole detail state is replaced rather than copied, so fields from a previously
            // opened movie do not linger while this one loads.
            _detailState.update { MovieDetailUiState(isLoading = true) }

            val vodInfo = runCatching { vodRepository.getVodInfo(streamId) }.getOrNull()
            val data = vodInfo?.movieData
            // A VodStream is built even if getVodInfo failed. In that case name and categoryId are
            // empty, but streamId is set, so toggleFavorite and getMovieUrl can still run.
            val movie = VodStream(
                name = vodInfo?.info?.name ?: data?.name ?: "",
                streamId = streamId,
                streamIcon = vodInfo?.info?.coverBig ?: vodInfo?.info?.movieImage,
                categoryId = data?.categoryId ?: "",
                containerExtension = data?.containerExtension,
                tmdbId = vodInfo?.info?.tmdbId
            )

            val tmdbId = vodInfo?.info?.tmdbId?.toIntOrNull()
            // Each remote lookup is wrapped on its own, so one failure leaves only its own field
            // empty. The calls run one after another.
            val tmdb = tmdbId?.let { runCatching { tmdbRepository.getMovie(it) }.getOrNull() }
            val credits = tmdbId?.let { runCatching { tmdbRepository.getMovieCredits(it) }.getOrNull() }
            // Cast members are listed in ascending order value, and a missing credits response
            // gives an empty list.
            val cast = credits?.cast?.sortedBy { it.order } ?: emptyList()
            // A failing favorites lookup reads as not favorite.
            val isFav = runCatching { favoritesRepository.isFavorite(streamId, "movie") }.getOrDefault(false)
            val history = runCatching { watchHistoryRepository.getByStreamId(streamId) }.getOrNull()

            _detailState.update {
                it.copy(vodInfo = vodInfo, movie = movie, tmdbInfo = tmdb, cast = cast,
                    isFavorite = isFav, watchHistory = history, isLoading = false)
            }
        }
    }

    fun toggleFavorite() {
        // Nothing happens until loadMovieDetail has stored a movie.
        val movie = _detailState.value.movie ?: return
        viewModelScope.launch {
            runCatching {
                val fav = Favorite(
                    streamId = movie.streamId, name = movie.name, streamIcon = movie.streamIcon,
                    type = "movie", categoryId = movie.categoryId,
                    containerExtension = movie.containerExtension
                )
                // isFavorite is read back from the repository rather than negated. If any step
                // throws, runCatching hides the error and the flag stays as it was.
                favoritesRepository.toggleFavorite(fav)
                val isFav = favoritesRepository.isFavorite(movie.streamId, "movie")
                _detailState.update { it.copy(isFavorite = isFav) }
            }
        }
    }

    /**
     * Returns null when either the session lookup or the URL build throws, so callers must handle
     * null.
     */
    suspend fun getMovieUrl(stream: VodStream): String? {
        return runCatching {
            val session = authRepository.getSession()
            vodRepository.buildMovieUrl(session, stream.streamId, stream.containerExtension)
        }.getOrNull()
    }

    /**
     * Prefixes a TMDB image path at width 1280; for example, "/a.jpg" becomes ".../w1280/a.jpg". A
     * null or blank path gives null.
     */
    fun backdropUrl(path: String?) = if (path.isNullOrBlank()) null
    else "https://image.tmdb.org/t/p/w1280$path"

    /**
     * Same rule as backdropUrl, at width 300.
     */
    fun logoUrl(path: String?) = if (path.isNullOrBlank()) null
    else "https://image.tmdb.org/t/p/w300$path"

    /**
     * Same rule as backdropUrl, at width 500.
     */
    fun posterUrl(path: String?) = if (path.isNullOrBlank()) null
    else "https://image.tmdb.org/t/p/w500$path"
}
