/*
 * Builds the kids section by fetching live, movie and series categories in parallel, keeping those
 * whose names match KIDS_PATTERN, and publishing them through uiState. Categories appear first
 * with empty item lists and isLoading cleared; then one coroutine per category fetches its items
 * and swaps them in by categoryId, so lists fill independently and in any order. Only the category
 * fetch sets error; a failed item fetch leaves that list empty. buildLiveUrl turns a live stream
 * into a playable URL, preferring a non-blank directSource.
 */
package com.evlavia.app.ui.kids

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.LiveRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.VodRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Matched anywhere in the category name, ignoring case, so "Canal Infantil" or "LEGO Shows" both
 * qualify.
 */
private val KIDS_PATTERN = Regex("kids|infantil|niños|lego", RegexOption.IGNORE_CASE)

@HiltViewModel
class KidsViewModel @Inject constructor(
    private val liveRepository: LiveRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {

    // Only this class writes the state; the UI reads the read-only uiState view.
    private val _uiState = MutableStateFlow(KidsUiState())
    val uiState: StateFlow<KidsUiState> = _uiState.asStateFlow()

    // Loading starts once, when the ViewModel is created.
    init { loadContent() }

    private fun loadContent() {
        viewModelScope.launch {
            // Clears any earlier error so the screen shows loading instead.
            _uiState.update { it.copy(isLoading = true, error = null) }

            // coroutineScope keeps a failing request inside runCatching instead of failing the launch.
            runCatching { coroutineScope {
                // The three requests run concurrently; if one throws, coroutineScope cancels the
                // others and the exception reaches onFailure.
                val liveCatsDeferred   = async { liveRepository.getCategories() }
                val vodCatsDeferred    = async { vodRepository.getCategories() }
                val seriesCatsDeferred = async { seriesRepository.getCategories() }

                // Awaiting in order still takes only as long as the slowest request, since all
                // three already run.
                Triple(liveCatsDeferred.await(), vodCatsDeferred.await(), seriesCatsDeferred.await())
            } }.onSuccess { (liveCats, vodCats, seriesCats) ->
                val kidsLive   = liveCats.filter  { KIDS_PATTERN.containsMatchIn(it.categoryName) }
                val kidsVod    = vodCats.filter   { KIDS_PATTERN.containsMatchIn(it.categoryName) }
                val kidsSeries = seriesCats.filter { KIDS_PATTERN.containsMatchIn(it.categoryName) }

                // isLoading is cleared here, before any items arrive, so the categories are
                // visible with empty lists while their items load.
                _uiState.update {
                    it.copy(
                        liveCategories   = kidsLive.map   { cat -> cat to emptyList() },
                        movieCategories  = kidsVod.map    { cat -> cat to emptyList() },
                        seriesCategories = kidsSeries.map { cat -> cat to emptyList() },
                        isLoading = false,
                    )
                }

                // Each call launches its own coroutine and returns at once, so these loops do not
                // wait for the items.
                kidsLive.forEach   { cat -> loadLive(cat) }
                kidsVod.forEach    { cat -> loadMovies(cat) }
                kidsSeries.forEach { cat -> loadSeries(cat) }
            }.onFailure { e ->
                _uiState.update { it.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    // Looks up the matching pair inside update, which retries on concurrent changes, so parallel
    // loaders do not overwrite each other's results; a thrown fetch is caught and leaves the list
    // empty.
    private fun loadLive(category: Category) {
        viewModelScope.launch {
            runCatching { liveRepository.getStreams(category.categoryId) }
                .onSuccess { streams ->
                    _uiState.update { state ->
                        state.copy(liveCategories = state.liveCategories.map { (cat, list) ->
                            if (cat.categoryId == category.categoryId) cat to streams else cat to list
                        })
                    }
                }
        }
    }

    // Same pattern as loadLive, but stores the streams in descending order of added, e.g. added
    // values 100, 300, 200 become 300, 200, 100.
    private fun loadMovies(category: Category) {
        viewModelScope.launch {
            runCatching { vodRepository.getStreams(category.categoryId) }
                .onSuccess { streams ->
                    _uiState.update { state ->
                        state.copy(movieCategories = state.movieCategories.map { (cat, list) ->
                            if (cat.categoryId == category.categoryId) cat to streams.sortedByDescending { it.added }
                            else cat to list
                        })
                    }
                }
        }
    }

    // Same pattern as loadLive for series items, kept in the order returned.
    private fun loadSeries(category: Category) {
        viewModelScope.launch {
            runCatching { seriesRepository.getSeries(category.categoryId) }
                .onSuccess { items ->
                    _uiState.update { state ->
                        state.copy(seriesCategories = state.seriesCategories.map { (cat, list) ->
                            if (cat.categoryId == category.categoryId) cat to items else cat to list
                        })
                    }
                }
        }
    }

    // Only selectedTab changes; loaded category lists are kept.
    fun selectTab(tab: KidsTab) = _uiState.update { it.copy(selectedTab = tab) }

    // tsUrl is built even when directSource is used, so an exception there returns null for every
    // stream; any failure is logged and yields null.
    fun buildLiveUrl(stream: LiveStream): String? {
        return runCatching {
            // runBlocking blocks the calling thread until the session is read.
            val session = runBlocking { authRepository.getSession() }
            val directUrl = stream.directSource?.takeIf { it.isNotBlank() }
            val tsUrl = liveRepository.buildLiveUrl(session, stream.streamId)
            val url = directUrl ?: tsUrl
            Log.w("KidsVM", "buildLiveUrl for '${stream.name}' streamId=${stream.streamId} directSource=${directUrl != null} url=$url")
            url
        }.onFailure { e ->
            Log.e("KidsVM", "buildLiveUrl FAILED for '${stream.name}'", e)
        }.getOrNull()
    }
}
