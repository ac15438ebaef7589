/*
 * Gson models of a movie's cast; order is TMDB's billing position and falls back to 0, the first
 * place, when absent.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class TmdbCreditsResponse(
    @SerializedName("cast") val cast: List<TmdbCastMember>? = null
)

data class TmdbCastMember(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null,
    @SerializedName("character") val character: String? = null,
    @SerializedName("order") val order: Int = 0
)
