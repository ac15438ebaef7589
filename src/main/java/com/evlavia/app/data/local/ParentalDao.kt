/*
 * Keeps the parental PIN as a single row with id 1, and blocked categories keyed by category id
 * plus type. The observe methods return Flows that re-emit on table changes, while the suspend
 * methods read or write once.
 */
package com.evlavia.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Upsert
import com.evlavia.app.data.model.BlockedCategory
import com.evlavia.app.data.model.ParentalPin
import kotlinx.coroutines.flow.Flow

@Dao
interface ParentalDao {
    /**
     * Emits null until a row with id 1 exists, so upsertPin must store the PIN under id 1 or these
     * reads never see it.
     */
    @Query("SELECT * FROM parental_pin WHERE id = 1")
    fun observePin(): Flow<ParentalPin?>

    @Query("SELECT * FROM parental_pin WHERE id = 1")
    suspend fun getPin(): ParentalPin?

    @Upsert
    suspend fun upsertPin(pin: ParentalPin)

    @Query("SELECT * FROM blocked_categories WHERE type = :type")
    fun observeBlockedByType(type: String): Flow<List<BlockedCategory>>

    @Query("SELECT * FROM blocked_categories")
    fun observeAllBlocked(): Flow<List<BlockedCategory>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun blockCategory(category: BlockedCategory)

    @Query("DELETE FROM blocked_categories WHERE categoryId = :categoryId AND type = :type")
    suspend fun unblockCategory(categoryId: String, type: String)

    @Query("SELECT EXISTS(SELECT 1 FROM blocked_categories WHERE categoryId = :categoryId AND type = :type)")
    suspend fun isBlocked(categoryId: String, type: String): Boolean
}
