/*
 * Gson model of the login reply; userInfo is null when absent, and inside it only auth is numeric,
 * with the connection counts and expiry kept as strings.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("user_info") val userInfo: UserInfo? = null
)

data class UserInfo(
    @SerializedName("auth") val auth: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("exp_date") val expDate: String? = null,
    @SerializedName("max_connections") val maxConnections: String? = null,
    @SerializedName("active_cons") val activeCons: String? = null,
    @SerializedName("message") val message: String? = null
)
