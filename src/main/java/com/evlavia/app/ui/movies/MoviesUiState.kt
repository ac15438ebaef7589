/*
 * Immutable snapshot of the movies screen: category rows, focused stream with TMDB details,
 * loading and error status.
 */
package com.evlavia.app.ui.movies

import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.VodStream

data class MoviesUiState(
    val categoryRows: List<CategoryRow> = emptyList(),
    val focusedMovie: VodStream? = null,
    val focusedTmdb: TmdbMovieResponse? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)
