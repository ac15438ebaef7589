/*
 * Gson-mapped remote configuration payload: server URL, default username and password, app version
 * string, a message text and a maintenance flag.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class RemoteConfigData(
    @SerializedName("server_url") val serverUrl: String,
    @SerializedName("default_user") val defaultUser: String,
    @SerializedName("default_pass") val defaultPass: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("message") val message: String,
    @SerializedName("maintenance") val maintenance: Boolean
)
