/*
 * Reads and writes favorites keyed by stream id plus type, so an id can be saved once per content
 * type; the list queries are Flows that re-emit on every change to the table.
 */
package com.evlavia.app.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.evlavia.app.data.model.Favorite
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {
    @Query("SELECT * FROM favorites ORDER BY name")
    fun getAllFavorites(): Flow<List<Favorite>>

    @Query("SELECT * FROM favorites WHERE type = :type ORDER BY name")
    fun getFavoritesByType(type: String): Flow<List<Favorite>>

    /**
     * The composite key allows at most one match, so LIMIT 1 never drops a row.
     */
    @Query("SELECT * FROM favorites WHERE streamId = :streamId AND type = :type LIMIT 1")
    suspend fun findByStream(streamId: Int, type: String): Favorite?

    @Upsert
    suspend fun upsert(favorite: Favorite)

    @Query("DELETE FROM favorites WHERE streamId = :streamId AND type = :type")
    suspend fun deleteByStream(streamId: Int, type: String)
}
