/*
 * Holds everything the actor filmography screen shows: the actor header and credit list with
 * loading and error, plus the chosen movie with its catalog search results and flags.
 */
package com.evlavia.app.ui.actors

import com.evlavia.app.data.model.TmdbPersonMovie
import com.evlavia.app.data.model.VodStream

data class ActorFilmographyUiState(
    val actorName: String = "",
    val actorProfilePath: String? = null,
    val movies: List<TmdbPersonMovie> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    // Selezione film
    val selectedMovie: TmdbPersonMovie? = null,
    val searchResults: List<VodStream> = emptyList(),
    val isSearching: Boolean = false,
    val searchDone: Boolean = false,
)
