/*
 * Refreshes cached movies, series and live channels and publishes progress as a StateFlow.
 * startUpdate clears all three caches, then fetches each type's categories in turn, setting the
 * step before each call. It ends at DONE with the category counts.
 */
package com.evlavia.app.ui.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.repository.LiveRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.VodRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val vodRepository:    VodRepository,
    private val seriesRepository: SeriesRepository,
    private val liveRepository:   LiveRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(UpdateUiState())
    val uiState: StateFlow<UpdateUiState> = _uiState

    /**
     * Each call starts a new coroutine in viewModelScope, which is cancelled when the ViewModel is
     * cleared.
     */
    fun startUpdate() {
        viewModelScope.launch {
            runCatching {
                // Paso 1 — Borrar caché anterior
                _uiState.update {
                    it.copy(
                        step = UpdateStep.CLEARING,
                        oldMovies = 0,
                        oldSeries = 0,
                        oldChannels = 0
                    )
                }
                // If a clear throws, the later clears are skipped and onFailure sets DONE with the
                // error message.
                vodRepository.clearCache()
                seriesRepository.clearCache()
                liveRepository.clearCache()

                // Paso 2 — Pedir las categorías de cada tipo; si una petición falla cuenta como 0
                _uiState.update { it.copy(step = UpdateStep.FETCHING_MOVIES) }
                // Counts categories, not titles. For example, 12 movie categories gives newMovies
                // = 12.
                val movies = runCatching { vodRepository.getCategories().size }.getOrDefault(0)

                _uiState.update { it.copy(step = UpdateStep.FETCHING_SERIES) }
                val series = runCatching { seriesRepository.getCategories().size }.getOrDefault(0)

                _uiState.update { it.copy(step = UpdateStep.FETCHING_CHANNELS) }
                val channels = runCatching { liveRepository.getCategories().size }.getOrDefault(0)

                // The counts appear only at DONE. The screen sees the FETCHING steps with the
                // counts still unset.
                _uiState.update { it.copy(step = UpdateStep.DONE, newMovies = movies, newSeries = series, newChannels = channels) }
            }.onFailure { e ->
                _uiState.update { it.copy(step = UpdateStep.DONE, error = e.message ?: "Error desconocido") }
            }
        }
    }
}
