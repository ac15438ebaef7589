/*
 * Gson models of TMDB movie details, including genres and the logos that images holds when details
 * are fetched with images appended.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Image fields hold TMDB relative paths, not full URLs.
 */
data class TmdbMovieResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("vote_average") val voteAverage: Double? = null,
    @SerializedName("runtime") val runtime: Int? = null,
    @SerializedName("genres") val genres: List<TmdbGenre>? = null,
    @SerializedName("images") val images: TmdbImages? = null
)

data class TmdbGenre(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null
)

data class TmdbImages(
    @SerializedName("logos") val logos: List<TmdbImage>? = null
)

/**
 * language is null for logos without text language, which the include_image_language filter lets
 * through as null.
 */
data class TmdbImage(
    @SerializedName("file_path") val filePath: String? = null,
    @SerializedName("iso_639_1") val language: String? = null
)
