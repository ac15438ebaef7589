/*
 * Gson models of TMDB TV details, reusing the movie genre and image types and adding seasons with
 * their number and poster path.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class TmdbTvResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("first_air_date") val firstAirDate: String? = null,
    @SerializedName("number_of_seasons") val numberOfSeasons: Int? = null,
    @SerializedName("vote_average") val voteAverage: Double? = null,
    @SerializedName("genres") val genres: List<TmdbGenre>? = null,
    @SerializedName("images") val images: TmdbImages? = null,
    @SerializedName("seasons") val seasons: List<TmdbSeason>? = null
)

/**
 * seasonNumber falls back to 0 when missing, the number TMDB gives a specials season, so the two
 * look alike.
 */
data class TmdbSeason(
    @SerializedName("season_number") val seasonNumber: Int = 0,
    @SerializedName("poster_path") val posterPath: String? = null
)
