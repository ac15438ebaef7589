/*
 * Loads adult live and movie categories into one UI state flow, then fills each category row with
 * its streams as those requests finish. Construction starts loadContent, which fetches both
 * category lists concurrently and publishes rows without streams. Only after that does it launch
 * one request per category, and each request replaces just the row with the matching categoryId.
 * Unlocking and tab selection only change state fields, while the URL builders block the calling
 * thread to read the session.
 */
package com.evlavia.app.ui.adult

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.LiveRepository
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

@HiltViewModel
class AdultViewModel @Inject constructor(
    private val liveRepository: LiveRepository,
    private val vodRepository: VodRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    /**
     * Every write uses update with copy, so the many per-category coroutines can each change their
     * own row without losing each other's changes.
     */
    private val _uiState = MutableStateFlow(AdultUiState())
    val uiState: StateFlow<AdultUiState> = _uiState.asStateFlow()

    init {
        loadContent()
    }

    private fun loadContent() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            // coroutineScope keeps a failing request inside runCatching instead of failing the launch.
            runCatching { coroutineScope {
                val liveCatsJob = async { liveRepository.getAdultCategories() }
                val vodCatsJob = async { vodRepository.getAdultCategories() }
                // Both requests are already running before the first await, so the total wait is
                // the slower of the two. A failure in either one cancels the other through the
                // enclosing coroutineScope.
                liveCatsJob.await() to vodCatsJob.await()
            } }.onSuccess { (liveCats, vodCats) ->
                _uiState.update {
                    // isLoading clears here even though the per-category stream requests have not
                    // yet started.
                    it.copy(
                        liveCategories = liveCats.map { cat -> AdultCategoryRow(cat) },
                        movieCategories = vodCats.map { cat -> AdultCategoryRow(cat) },
                        isLoading = false
                    )
                }
                // Load streams for each category in parallel
                liveCats.forEach { cat -> loadLiveStreams(cat) }
                // Each call launches its own coroutine, so these loops return at once and rows
                // fill in whatever order the responses arrive.
                vodCats.forEach { cat -> loadVodStreams(cat) }
            }.onFailure { e ->
                _uiState.update { it.copy(isLoading = false, error = e.localizedMessage) }
            }
        }
    }

    private fun loadLiveStreams(category: Category) {
        viewModelScope.launch {
            // A failed request is dropped without setting error, so that row keeps the contents it
            // was created with.
            runCatching { liveRepository.getAdultStreams(category.categoryId) }
                .onSuccess { streams ->
                    _uiState.update { state ->
                        state.copy(
                            liveCategories = state.liveCategories.map { row ->
                                if (row.category.categoryId == category.categoryId)
                                    row.copy(channels = streams) else row
                            }
                        )
                    }
                }
        }
    }

    private fun loadVodStreams(category: Category) {
        viewModelScope.launch {
            runCatching { vodRepository.getAdultStreams(category.categoryId) }
                .onSuccess { streams ->
                    val sorted = streams.sortedByDescending { it.added }
                    _uiState.update { state ->
                        state.copy(
                            movieCategories = state.movieCategories.map { row ->
                                if (row.category.categoryId == category.categoryId)
                                    row.copy(movies = sorted) else row
                            }
                        )
                    }
                }
        }
    }

    fun unlock() {
        // Nothing in this class sets unlocked back to false, so it stays true for the life of this
        // ViewModel.
        _uiState.update { it.copy(unlocked = true) }
    }

    fun selectTab(tab: AdultTab) {
        _uiState.update { it.copy(selectedTab = tab) }
    }

    fun buildLiveUrl(stream: LiveStream): String? {
        return runCatching {
            // runBlocking holds the caller's thread until getSession returns. An exception from
            // the session or from building the URL comes back as null.
            val session = runBlocking { authRepository.getSession() }
            liveRepository.buildLiveUrl(session, stream.streamId)
        }.getOrNull()
    }

    fun buildMovieUrl(stream: VodStream): String? {
        return runCatching {
            val session = runBlocking { authRepository.getSession() }
            vodRepository.buildMovieUrl(session, stream.streamId, stream.containerExtension)
        }.getOrNull()
    }
}
