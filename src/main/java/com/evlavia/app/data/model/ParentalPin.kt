/*
 * Room entity for the parental_pin table: PIN text plus an enabled flag.
 */
package com.evlavia.app.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "parental_pin")
data class ParentalPin(
    @PrimaryKey val id: Int = 1,
    val pin: String = "",
    val enabled: Boolean = false
)
