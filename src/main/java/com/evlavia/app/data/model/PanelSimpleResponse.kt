/*
 * Gson-mapped reply with a status string and nullable error text.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class PanelSimpleResponse(
    @SerializedName("status") val status: String,
    @SerializedName("error") val error: String? = null
)
