/*
 * Gson model of one movie in the VOD listing; streamId and name fall back to 0 and an empty
 * string, rating5based to 0.0, and every other field to null.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class VodStream(
    @SerializedName("stream_id") val streamId: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null,
    @SerializedName("tmdb") val tmdbId: String? = null,
    @SerializedName("added") val added: String? = null,
    @SerializedName("rating_5based") val rating5based: Double = 0.0,
    @SerializedName("release_date") val releaseDate: String? = null
)
