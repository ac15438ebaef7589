/*
 * Decides once, on creation, where the splash screen navigates, and publishes the choice as a
 * read-only StateFlow that starts at LOADING. A stored logged-in session with credentials goes
 * home, and blank credentials go to login. Otherwise the stored credentials are retried and the
 * result decides.
 */
package com.evlavia.app.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SplashUiState())
    val uiState: StateFlow<SplashUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val session = authRepository.getSession()
            // Already logged in with credentials, so no login call is made.
            if (session.isLoggedIn && session.username.isNotBlank() && session.password.isNotBlank()) {
                _uiState.value = SplashUiState(destination = SplashDestination.HOME)
                return@launch
            }

            // Reached only when not logged in; a blank credential leaves nothing to retry.
            if (session.username.isBlank() || session.password.isBlank()) {
                _uiState.value = SplashUiState(destination = SplashDestination.LOGIN)
                return@launch
            }

            val result = authRepository.login(session.username, session.password)
            // Any failed result, whatever its cause, falls back to LOGIN.
            val destination = if (result.isSuccess) SplashDestination.HOME else SplashDestination.LOGIN
            _uiState.value = SplashUiState(destination = destination)
        }
    }
}
