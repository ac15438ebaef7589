/*
 * Room row for a favorite, keyed by streamId plus type; seriesId, category and container extension
 * are optional.
 */
package com.evlavia.app.data.model

import androidx.room.Entity

@Entity(tableName = "favorites", primaryKeys = ["streamId", "type"])
data class Favorite(
    val streamId: Int,
    val name: String,
    val streamIcon: String? = null,
    val type: String,
    val categoryId: String? = null,
    val containerExtension: String? = null,
    val seriesId: Int? = null
)
