/*
 * Gson model of one live channel; a missing stream_id or name becomes 0 or an empty string, and
 * the rest become null.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class LiveStream(
    @SerializedName("stream_id") val streamId: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("direct_source") val directSource: String? = null
)
