/*
 * Exposes parental controls backed by ParentalDao: the stored PIN record and the blocked
 * categories, keyed by category id and type. Reads are Flows or suspend lookups, writes are
 * suspend calls, and no state is kept beyond the DAO.
 */
package com.evlavia.app.data.repository

import com.evlavia.app.data.local.ParentalDao
import com.evlavia.app.data.model.BlockedCategory
import com.evlavia.app.data.model.ParentalPin
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Repositorio de control parental.
 * Gestiona el PIN y las categorías bloqueadas.
 */
@Singleton
class ParentalRepository @Inject constructor(
    private val parentalDao: ParentalDao
) {
    // Sin PIN guardado se emite un ParentalPin por defecto
    val pinFlow: Flow<ParentalPin> = parentalDao.observePin().map { it ?: ParentalPin() }

    fun observeBlocked(type: String): Flow<List<BlockedCategory>> =
        parentalDao.observeBlockedByType(type)

    fun observeAllBlocked(): Flow<List<BlockedCategory>> =
        parentalDao.observeAllBlocked()

    suspend fun setPin(pin: String, enabled: Boolean) {
        parentalDao.upsertPin(ParentalPin(pin = pin, enabled = enabled))
    }

    suspend fun verifyPin(pin: String): Boolean {
        // With no stored PIN this returns false, unlike pinFlow, which emits a default ParentalPin
        // when none is stored.
        val stored = parentalDao.getPin() ?: return false
        return if (!stored.enabled) true // PIN desactivado = acceso libre
        else stored.pin == pin
    }

    suspend fun toggleBlocked(
        categoryId: String,
        categoryName: String,
        type: String,
        blocked: Boolean
    ) {
        // True stores a BlockedCategory; false deletes the entry matching both id and type, so
        // categoryName is used only when blocking.
        if (blocked) {
            parentalDao.blockCategory(BlockedCategory(categoryId, categoryName, type))
        } else {
            parentalDao.unblockCategory(categoryId, type)
        }
    }

    suspend fun isBlocked(categoryId: String, type: String): Boolean =
        parentalDao.isBlocked(categoryId, type)
}
