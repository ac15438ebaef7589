/*
 * Drives a search screen through one state flow that holds the query, year, category, results,
 * loading flag and error, and the public setters only edit that state. A collector started in init
 * waits until the query and category have been stable for 300 ms. It then runs a search, or clears
 * the results when the query is shorter than two characters. performSearch queries only the
 * selected categories and writes their results or an error back into the same state. Separate
 * suspend helpers build playback URLs from the current session.
 */
package com.evlavia.app.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.LiveRepository
import com.evlavia.app.data.repository.SearchRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.VodRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@OptIn(FlowPreview::class)
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val authRepository: AuthRepository,
    private val liveRepository: LiveRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    init {
        // Debounce query changes — search as the user types
        viewModelScope.launch {
            // Only query and category are watched, so changing the year alone does not trigger a
            // search until search() is called or one of those two changes; collectLatest cancels a
            // running search when a newer pair arrives.
            _uiState
                .map { state -> Pair(state.query, state.selectedCategory) }
                .distinctUntilChanged()
                .debounce(300)
                .collectLatest { (query, _) ->
                    if (query.length >= 2) performSearch() else {
                        _uiState.update { it.copy(liveResults = emptyList(), movieResults = emptyList(), seriesResults = emptyList()) }
                    }
                }
        }
    }

    fun updateQuery(value: String) = _uiState.update { it.copy(query = value) }
    fun updateYear(value: String) = _uiState.update { it.copy(year = value) }
    fun selectCategory(category: SearchCategory) = _uiState.update { it.copy(selectedCategory = category) }

    fun search() {
        val state = _uiState.value
        // Uses the same two-character minimum as the debounced path, but a shorter query here is
        // simply ignored instead of clearing the results.
        if (state.query.length < 2) return
        viewModelScope.launch { performSearch() }
    }

    private suspend fun performSearch() {
        // The snapshot is taken before the loading flag is set, so all three requests use the same
        // query, year and category even if the user edits them mid-search.
        val state = _uiState.value
        _uiState.update { it.copy(isLoading = true, error = null) }

        runCatching {
            // Example: with MOVIES selected only searchMovies runs and the live and series lists
            // come back empty, while ALL runs all three one after another.
            val liveResults = if (state.selectedCategory in listOf(SearchCategory.ALL, SearchCategory.LIVE)) {
                searchRepository.searchLive(state.query)
            } else emptyList()

            val movieResults = if (state.selectedCategory in listOf(SearchCategory.ALL, SearchCategory.MOVIES)) {
                // A blank year is passed as null rather than as an empty filter.
                searchRepository.searchMovies(state.query, state.year.takeIf { it.isNotBlank() })
            } else emptyList()

            val seriesResults = if (state.selectedCategory in listOf(SearchCategory.ALL, SearchCategory.SERIES)) {
                searchRepository.searchSeries(state.query, state.year.takeIf { it.isNotBlank() })
            } else emptyList()

            Triple(liveResults, movieResults, seriesResults)
        }.onSuccess { (live, movies, series) ->
            _uiState.update { it.copy(
                liveResults = live, movieResults = movies, seriesResults = series, isLoading = false
            ) }
        }.onFailure { e ->
            // A search cancelled by a newer query is no failure: it only stops loading.
            val error = if (e is CancellationException) null else e.localizedMessage ?: "Error al buscar"
            // Earlier results stay in the state on failure; only the loading flag and error
            // change.
            _uiState.update { it.copy(isLoading = false, error = error) }
        }
    }

    suspend fun liveUrl(streamId: Int): String {
        val session = authRepository.getSession()
        return liveRepository.buildLiveUrl(session, streamId)
    }

    suspend fun movieUrl(stream: VodStream): String {
        val session = authRepository.getSession()
        return vodRepository.buildMovieUrl(session, stream.streamId, stream.containerExtension)
    }

    suspend fun seriesPreviewUrl(series: SeriesItem): String? {
        // Any failure fetching the info, an absent episode map, or an episode without an id yields
        // null instead of throwing; the first episode comes from the map's iteration order.
        val info = runCatching { seriesRepository.getSeriesInfo(series.seriesId) }.getOrNull() ?: return null
        val ep = info.episodes?.values?.flatten()?.firstOrNull() ?: return null
        val session = authRepository.getSession()
        return ep.id?.let { seriesRepository.buildEpisodeUrl(session, it, ep.containerExtension) }
    }
}
