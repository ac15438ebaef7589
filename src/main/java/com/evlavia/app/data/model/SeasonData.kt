/*
 * Gson-mapped description of one season: its number, episode count, and nullable name, cover,
 * large cover and air date strings.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class SeasonData(
    @SerializedName("season_number") val seasonNumber: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("cover") val cover: String? = null,
    @SerializedName("cover_big") val coverBig: String? = null,
    @SerializedName("air_date") val airDate: String? = null,
    @SerializedName("episode_count") val episodeCount: Int = 0
)
