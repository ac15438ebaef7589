package com.evlavia.app.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Historial de visualización.
 */
@Entity(tableName = "watch_history")
data class WatchHistory(
    @PrimaryKey val streamId: Int,
    val name: String,
    val type: String,
    val position: Long = 0,
    val duration: Long = 0,
    val lastWatched: Long = System.currentTimeMillis(),
    val icon: String? = null,
    val parentId: Int? = null
)
