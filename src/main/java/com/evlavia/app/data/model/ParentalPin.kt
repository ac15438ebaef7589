package com.evlavia.app.data.model

/**
 * Every parameter has a default, so ParentalPin() is a disabled record with an empty pin.
 */
data class ParentalPin(
    val id: Int = 1,
    val pin: String = "",
    val enabled: Boolean = false
)
