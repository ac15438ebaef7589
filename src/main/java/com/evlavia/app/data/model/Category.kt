/*
 * Gson model of a category; absent fields stay empty strings.
 */
package com.evlavia.app.data.model

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("category_id") val categoryId: String = "",
    @SerializedName("category_name") val categoryName: String = ""
)
