/*
 * Gson-mapped panel message: text and expiry value, with defaulted id and creation fields.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class PanelMessage(
    @SerializedName("id") val id: String = "",
    @SerializedName("message") val message: String,
    @SerializedName("expires") val expires: Long,
    @SerializedName("created") val created: Long = 0L
)
