/*
 * Keeps a state of the user's favorites grouped by type and turns a favorite into a playable URL.
 * At construction it subscribes to three repository flows, one per type string, and republishes
 * their latest combined values through uiState. playableUrl reads the session first, then builds
 * the URL through the repository that matches the favorite's type, and gives null for unknown
 * types. Removal goes through the repository.
 */
package com.evlavia.app.ui.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evlavia.app.data.model.Favorite
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.FavoritesRepository
import com.evlavia.app.data.repository.LiveRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.VodRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val favoritesRepository: FavoritesRepository,
    private val authRepository: AuthRepository,
    private val liveRepository: LiveRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only after all three flows have each emitted once, then rebuilds the
            // whole state on any later change.
            combine(
                favoritesRepository.observeByType("live"),
                favoritesRepository.observeByType("movie"),
                favoritesRepository.observeByType("series")
            ) { live, movies, series ->
                FavoritesUiState(live, movies, series)
            }.collect { _uiState.value = it }
        }
    }

    suspend fun playableUrl(item: Favorite): String? {
        val session = authRepository.getSession()
        return when (item.type) {
            "live" -> liveRepository.buildLiveUrl(session, item.streamId)
            "movie" -> vodRepository.buildMovieUrl(session, item.streamId, item.containerExtension)
            "series" -> {
                val seriesId = item.seriesId ?: return null
                // A failed series lookup gives null instead of throwing.
                val info = runCatching { seriesRepository.getSeriesInfo(seriesId) }.getOrNull() ?: return null
                // Flattens every season's episode list in map order and takes the first episode,
                // so a missing or empty map gives null.
                val firstEpisode = info.episodes?.values?.flatten()?.firstOrNull() ?: return null
                val episodeId = firstEpisode.id ?: return null
                seriesRepository.buildEpisodeUrl(session, episodeId, firstEpisode.containerExtension)
            }
            else -> null
        }
    }

    /**
     * Does not touch uiState here, so any change reaches it only through the observed flows.
     */
    fun remove(item: Favorite) {
        viewModelScope.launch {
            favoritesRepository.removeFavorite(item.streamId, item.type)
        }
    }
}
