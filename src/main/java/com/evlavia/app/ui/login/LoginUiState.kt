package com.evlavia.app.ui.login

/**
 * isCheckingSession stays true until the stored session has been read.
 */
data class LoginUiState(
    val serverUrl: String = "",
    val username: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val isCheckingSession: Boolean = true,
    val isLoggedIn: Boolean = false,
    val maintenanceMessage: String? = null,
    val isMaintenance: Boolean = false,
    val error: String? = null
)
