/*
 * Exposes stored favorites as flows, all or by type, and checks, adds, removes or flips one
 * favorite through the DAO, keyed by stream id and type.
 */
package com.evlavia.app.data.repository

import com.evlavia.app.data.local.FavoriteDao
import com.evlavia.app.data.model.Favorite
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class FavoritesRepository @Inject constructor(
    private val favoriteDao: FavoriteDao,
) {
    fun observeAll(): Flow<List<Favorite>> = favoriteDao.getAllFavorites()

    fun observeByType(type: String): Flow<List<Favorite>> = favoriteDao.getFavoritesByType(type)

    /**
     * True when the DAO finds a row for this id and type pair, so one stream id under two types
     * counts as two favorites.
     */
    suspend fun isFavorite(streamId: Int, type: String): Boolean {
        return favoriteDao.findByStream(streamId, type) != null
    }

    suspend fun addFavorite(favorite: Favorite) {
        favoriteDao.upsert(favorite)
    }

    suspend fun removeFavorite(streamId: Int, type: String) {
        favoriteDao.deleteByStream(streamId, type)
    }

    /**
     * An existing entry is deleted by id and type; otherwise the given favorite is upserted.
     */
    suspend fun toggleFavorite(favorite: Favorite) {
        if (isFavorite(favorite.streamId, favorite.type)) {
            removeFavorite(favorite.streamId, favorite.type)
        } else {
            addFavorite(favorite)
        }
    }
}
