/*
 * Holds the splash destination, which starts at LOADING before any decision.
 */
package com.evlavia.app.ui.splash

data class SplashUiState(
    val destination: SplashDestination = SplashDestination.LOADING
)
