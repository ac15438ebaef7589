/*
 * Pairs a VOD movie with optional TMDB details, which stay null until supplied.
 */
package com.evlavia.app.ui.home

import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.VodStream

data class HeroItem(
    val movie: VodStream,
    val tmdb: TmdbMovieResponse? = null
)
