/*
 * Gson-mapped wrapper pairing a status string with nullable RemoteConfigData.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class RemoteConfigResponse(
    @SerializedName("status") val status: String,
    @SerializedName("data") val data: RemoteConfigData?
)
