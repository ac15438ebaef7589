/*
 * Declares the Room database over favorites, the parental PIN, blocked categories and watch
 * history, with one DAO per area; any change to these entities means raising version 1 and adding
 * a migration.
 */
package com.evlavia.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.evlavia.app.data.model.BlockedCategory
import com.evlavia.app.data.model.Favorite
import com.evlavia.app.data.model.ParentalPin
import com.evlavia.app.data.model.WatchHistory

@Database(
    entities = [Favorite::class, ParentalPin::class, BlockedCategory::class, WatchHistory::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun favoriteDao(): FavoriteDao
    abstract fun parentalDao(): ParentalDao
    abstract fun watchHistoryDao(): WatchHistoryDao
}
