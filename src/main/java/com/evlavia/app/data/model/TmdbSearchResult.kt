/*
 * Gson model of a TMDB search page that keeps only each result's id.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class TmdbSearchResult(
    @SerializedName("results") val results: List<TmdbSearchItem>? = null
)

data class TmdbSearchItem(
    @SerializedName("id") val id: Int = 0
)
