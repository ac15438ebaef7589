/*
 * Passes watch-history queries and writes straight to the DAO: the list queries return Flows that
 * emit lists, while lookup by stream id and saving progress are suspend calls.
 */
package com.evlavia.app.data.repository

import com.evlavia.app.data.local.WatchHistoryDao
import com.evlavia.app.data.model.WatchHistory
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WatchHistoryRepository @Inject constructor(
    private val watchHistoryDao: WatchHistoryDao
) {
    fun observeByType(type: String): Flow<List<WatchHistory>> =
        watchHistoryDao.observeByType(type)

    fun getRecent(limit: Int): Flow<List<WatchHistory>> =
        watchHistoryDao.getRecent(limit)

    suspend fun getByStreamId(streamId: Int): WatchHistory? =
        watchHistoryDao.getByStreamId(streamId)

    suspend fun saveProgress(item: WatchHistory) {
        // Upsert inserts the item or updates the stored row it matches.
        watchHistoryDao.upsert(item)
    }
}
