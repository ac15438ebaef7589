/*
 * Immutable update snapshot: current step, old and new counts per category, and a nullable error
 * message.
 */
package com.evlavia.app.ui.update

data class UpdateUiState(
    val step: UpdateStep = UpdateStep.IDLE,
    val oldMovies: Int = 0,
    val newMovies: Int = 0,
    val oldSeries: Int = 0,
    val newSeries: Int = 0,
    val oldChannels: Int = 0,
    val newChannels: Int = 0,
    val error: String? = null
)
