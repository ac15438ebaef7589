package com.evlavia.app.data.model

/**
 * Historial de visualización.
 */
data class WatchHistory(
    val streamId: Int,
    val name: String,
    val type: String,
    val position: Long = 0,
    val duration: Long = 0,
    val lastWatched: Long = System.currentTimeMillis(),
    val icon: String? = null,
    val parentId: Int? = null
)
