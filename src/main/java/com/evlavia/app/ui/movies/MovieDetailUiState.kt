/*
 * Gathers the movie detail screen's data into one immutable value whose defaults describe an empty
 * screen that is not loading and has no error.
 */
package com.evlavia.app.ui.movies

import com.evlavia.app.data.model.TmdbCastMember
import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.VodInfo
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.data.model.WatchHistory

/**
 * Nullable fields stay null until their data is set, and error carries a message only when one is
 * set.
 */
data class MovieDetailUiState(
    val movie: VodStream? = null,
    val vodInfo: VodInfo? = null,
    val tmdbInfo: TmdbMovieResponse? = null,
    val cast: List<TmdbCastMember> = emptyList(),
    val isFavorite: Boolean = false,
    val watchHistory: WatchHistory? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)
