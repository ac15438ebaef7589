/*
 * Gson models of a movie's detail reply. It splits into an info block with artwork, TMDB id and
 * text, and a movie_data block with name, category and container extension.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class VodInfo(
    @SerializedName("info") val info: VodInfoData? = null,
    @SerializedName("movie_data") val movieData: VodMovieData? = null
)

/**
 * tmdbId is a string, while TmdbApiService takes an Int movie id, so it must be converted before a
 * TMDB lookup.
 */
data class VodInfoData(
    @SerializedName("name") val name: String? = null,
    @SerializedName("cover_big") val coverBig: String? = null,
    @SerializedName("movie_image") val movieImage: String? = null,
    @SerializedName("tmdb_id") val tmdbId: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("director") val director: String? = null,
    @SerializedName("genre") val genre: String? = null
)

data class VodMovieData(
    @SerializedName("name") val name: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null
)
