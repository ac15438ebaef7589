/*
 * Room row for one blocked category, keyed by category id and type.
 */
package com.evlavia.app.data.model

import androidx.room.Entity

@Entity(tableName = "blocked_categories", primaryKeys = ["categoryId", "type"])
data class BlockedCategory(
    val categoryId: String,
    val categoryName: String,
    val type: String
)
