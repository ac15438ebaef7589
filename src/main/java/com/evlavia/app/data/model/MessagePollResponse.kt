/*
 * Gson-mapped poll reply carrying a status string and a PanelMessage list.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class MessagePollResponse(
    @SerializedName("status") val status: String,
    @SerializedName("messages") val messages: List<PanelMessage> = emptyList()
)
