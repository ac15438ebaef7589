/*
 * Gson models of one episode and its nested info block; every field has a default, so an absent
 * field parses to null or 0.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * id is a string, unlike the numeric stream ids of the listings.
 */
data class Episode(
    @SerializedName("id") val id: String? = null,
    @SerializedName("episode_num") val episodeNum: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("container_extension") val containerExtension: String? = null,
    @SerializedName("info") val info: EpisodeInfo? = null
)

data class EpisodeInfo(
    @SerializedName("movie_image") val movieImage: String? = null,
    @SerializedName("cover_big") val coverBig: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("plot") val plot: String? = null
)
