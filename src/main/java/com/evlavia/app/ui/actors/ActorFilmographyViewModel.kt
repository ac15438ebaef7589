/*
 * Loads an actor's movie credits into one immutable state value, then lets the user pick a title
 * and look it up in the local catalog. Every method replaces the state through update, and
 * searchInSystem needs selectMovie first, otherwise it returns without changing anything.
 */
package com.evlavia.app.ui.actors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evlavia.app.data.model.TmdbPersonMovie
import com.evlavia.app.data.repository.SearchRepository
import com.evlavia.app.data.repository.TmdbRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ActorFilmographyViewModel @Inject constructor(
    private val tmdbRepository: TmdbRepository,
    private val searchRepository: SearchRepository,
) : ViewModel() {

    /**
     * Only this class writes the state; screens read the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(ActorFilmographyUiState())
    val uiState: StateFlow<ActorFilmographyUiState> = _uiState.asStateFlow()

    fun loadFilmography(actorId: Int, actorName: String, profilePath: String?) {
        // Name and picture are set before the request so the header can show while loading, and
        // error is cleared so a retry drops the old message.
        _uiState.update { it.copy(isLoading = true, error = null, actorName = actorName, actorProfilePath = profilePath) }
        viewModelScope.launch {
            runCatching { tmdbRepository.getPersonMovieCredits(actorId) }
                .onSuccess { credits ->
                    val movies = credits.cast
                        ?.filter { !it.title.isNullOrBlank() }
                        ?.sortedByDescending { it.releaseDate ?: "" }
                        ?: emptyList()
                    _uiState.update { it.copy(isLoading = false, movies = movies) }
                }
                .onFailure { e -> _uiState.update { it.copy(isLoading = false, error = e.localizedMessage) } }
        }
    }

    fun selectMovie(movie: TmdbPersonMovie) {
        _uiState.update {
            // Results from an earlier pick are cleared so they never show under the new movie.
            it.copy(selectedMovie = movie, searchResults = emptyList(), isSearching = false, searchDone = false)
        }
    }

    fun clearSelectedMovie() {
        _uiState.update { it.copy(selectedMovie = null, searchResults = emptyList(), searchDone = false) }
    }

    fun searchInSystem() {
        // With no selected movie or no title, no search starts and the flags stay unchanged.
        val movie = _uiState.value.selectedMovie ?: return
        val title = movie.title ?: return
        _uiState.update { it.copy(isSearching = true, searchDone = false) }
        viewModelScope.launch {
            // Ricerca locale con titolo + anno se disponibile
            val year = movie.releaseDate?.take(4)
            runCatching { searchRepository.searchMovies(title, year) }
                // A reply for a movie that is no longer selected is dropped.
                .also { if (_uiState.value.selectedMovie != movie) return@launch }
                .onSuccess { results ->
                    _uiState.update { it.copy(isSearching = false, searchResults = results, searchDone = true) }
                }
                .onFailure {
                    // A failed search still ends as done with no results, so the screen shows an
                    // empty outcome, not an error.
                    _uiState.update { it.copy(isSearching = false, searchResults = emptyList(), searchDone = true) }
                }
        }
    }
}
