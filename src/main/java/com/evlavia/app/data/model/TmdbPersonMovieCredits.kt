/*
 * Gson models of the films a person acted in, each with the character played and a vote average
 * that falls back to 0.0 when missing.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class TmdbPersonMovieCredits(
    @SerializedName("cast") val cast: List<TmdbPersonMovie>? = null
)

data class TmdbPersonMovie(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("character") val character: String? = null,
    @SerializedName("vote_average") val voteAverage: Double = 0.0
)
