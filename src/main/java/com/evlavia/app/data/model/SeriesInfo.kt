/*
 * Gson-mapped series details: nullable season list, info block, and episode lists keyed by string.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class SeriesInfo(
    @SerializedName("seasons") val seasons: List<SeasonData>?,
    @SerializedName("info") val info: SeriesInfoData?,
    @SerializedName("episodes") val episodes: Map<String, List<Episode>>?
)
