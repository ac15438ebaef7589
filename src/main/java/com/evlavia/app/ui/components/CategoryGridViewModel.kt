/*
 * Loads a category's movies or series from the injected repositories and publishes them as grid
 * items through a StateFlow. Callers pass a category id and a type to load; a repeat call with the
 * same pair is skipped, and results arrive asynchronously.
 */
package com.evlavia.app.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.VodRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CategoryGridViewModel @Inject constructor(
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(CategoryGridUiState())
    val uiState: StateFlow<CategoryGridUiState> = _uiState

    /**
     * The last requested pair is set before loading starts, so a repeat call after a failed load
     * is still skipped.
     */
    private var loadedKey: String? = null

    fun load(categoryId: String, type: String) {
        // For example, type "movie" and category "12" give "movie:12".
        val key = "$type:$categoryId"
        if (key == loadedKey) return
        loadedKey = key
        viewModelScope.launch {
            // Clears any earlier error while loading; existing items stay until they are replaced.
            _uiState.update { it.copy(isLoading = true, error = null) }
            // A thrown exception is caught, its message is stored as error, and the items are left
            // unchanged.
            runCatching {
                // Each branch sorts newest first by its numeric timestamp string, and a missing or
                // non-numeric value counts as 0, so that entry sorts last. Any other type yields
                // an empty list.
                when (type) {
                    "movie" -> vodRepository.getStreams(categoryId)
                        .sortedByDescending { it.added?.toLongOrNull() ?: 0L }
                        .map { GridItem(it.streamId, it.name, it.streamIcon) }
                    "series" -> seriesRepository.getSeries(categoryId)
                        .sortedByDescending { it.lastModified?.toLongOrNull() ?: 0L }
                        .map { GridItem(it.seriesId, it.name, it.cover) }
                    else -> emptyList()
                }
            }
                .onSuccess { items -> _uiState.update { it.copy(items = items, isLoading = false) } }
                .onFailure { e -> _uiState.update { it.copy(isLoading = false, error = e.message) } }
        }
    }
}
