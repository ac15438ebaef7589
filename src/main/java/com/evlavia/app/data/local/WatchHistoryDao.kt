/*
 * Returns watch history newest first, either per type or capped at a row count, and stores entries
 * by upsert, which inserts or replaces by the entity's primary key.
 */
package com.evlavia.app.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.evlavia.app.data.model.WatchHistory
import kotlinx.coroutines.flow.Flow

@Dao
interface WatchHistoryDao {
    @Query("SELECT * FROM watch_history WHERE type = :type ORDER BY lastWatched DESC")
    fun observeByType(type: String): Flow<List<WatchHistory>>

    @Query("SELECT * FROM watch_history ORDER BY lastWatched DESC LIMIT :limit")
    fun getRecent(limit: Int): Flow<List<WatchHistory>>

    @Query("SELECT * FROM watch_history WHERE streamId = :streamId")
    suspend fun getByStreamId(streamId: Int): WatchHistory?

    @Upsert
    suspend fun upsert(item: WatchHistory)
}
