package com.evlavia.app.ui.update

/** Fases del proceso de actualización */
enum class UpdateStep {
    /**
     * Default step of UpdateUiState before any update starts.
     */
    IDLE,
    CLEARING,
    FETCHING_MOVIES,
    FETCHING_SERIES,
    FETCHING_CHANNELS,
    DONE
}
