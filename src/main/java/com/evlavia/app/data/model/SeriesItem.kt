/*
 * Gson model of one series in the listing, with seriesId defaulting to 0 and name to an empty
 * string when missing.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike SeriesInfoData, rating5based here is a non-null Double defaulting to 0.0, so a missing
 * rating reads the same as a zero one.
 */
data class SeriesItem(
    @SerializedName("series_id") val seriesId: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("plot") val plot: String? = null,
    @SerializedName("cast") val cast: String? = null,
    @SerializedName("director") val director: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("releaseDate") val releaseDate: String? = null,
    @SerializedName("last_modified") val lastModified: String? = null,
    @SerializedName("rating") val rating: String? = null,
    @SerializedName("rating_5based") val rating5based: Double = 0.0,
    @SerializedName("backdrop_path") val backdropPath: List<String>? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("tmdb") val tmdbId: String? = null
)
