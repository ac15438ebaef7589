/*
 * Drives the login screen. On creation it restores an active session. Otherwise it loads remote
 * configuration and may sign in automatically with stored credentials, and afterwards it signs in
 * on demand with retries. All screen data lives in one immutable LoginUiState in a
 * MutableStateFlow, and each change goes through update with copy, so the coroutines here only
 * replace the fields they name. Both the startup coroutine and login() hand the server URL to the
 * auth repository before authenticating, and a second coroutine mirrors the repository session
 * into isLoggedIn. Every successful sign-in, restored or new, is followed by registering the user
 * with the messaging repository.
 */
package com.evlavia.app.ui.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.MessagingRepository
import com.evlavia.app.data.repository.RemoteConfigRepository
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val messagingRepository: MessagingRepository
) : ViewModel() {

    /**
     * Private mutable source of truth; the UI only sees the read-only view below.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // Check if already logged in — skip login screen and register with messaging
            val session = authRepository.getSession()
            // An active session ends startup here, so a returning user gets no remote config fetch
            // and no maintenance check.
            if (session.isLoggedIn) {
                Log.d("XUI_LOGIN", "Session already active, skipping login screen")
                // Re-register with the messaging backend on every app open
                messagingRepository.registerUser(
                    session.username, session.password
                )
                _uiState.update { it.copy(serverUrl = session.serverUrl, isLoggedIn = true, isLoading = false) }
                return@launch
            }

            // isCheckingSession is cleared only on this path; the logged-in branch leaves it
            // unchanged.
            _uiState.update { it.copy(isCheckingSession = false) }

            // Fetch remote config
            remoteConfigRepository.fetchConfig()
                .onSuccess { config ->
                    Log.d("XUI_LOGIN", "Remote config OK: server=${config.serverUrl}")
                    // login() later sends state.serverUrl to the repository again, so a URL the
                    // user edits in the field takes effect.
                    authRepository.updateServer(config.serverUrl)
                    _uiState.update {
                        // Blank config values keep the current fields. For example, defaultUser ""
                        // keeps whatever username was typed, while "demo" replaces it.
                        it.copy(
                            serverUrl = config.serverUrl,
                            username = config.defaultUser.takeIf { u -> u.isNotBlank() } ?: it.username,
                            password = config.defaultPass.takeIf { p -> p.isNotBlank() } ?: it.password,
                            maintenanceMessage = config.message.takeIf { m -> m.isNotBlank() },
                            isMaintenance = config.maintenance
                        )
                    }
                    // Maintenance ends startup before the fallback URL and auto-login, showing the
                    // config message as the error or a fixed text when it is blank.
                    if (config.maintenance) {
                        _uiState.update { it.copy(
                            error = config.message.takeIf { m -> m.isNotBlank() } ?: "Servidor en mantenimiento",
                            isLoading = false
                        )}
                        return@launch
                    }
                }
                .onFailure { error ->
                    Log.w("XUI_LOGIN", "Remote config failed, using local defaults", error)
                }

            // Apply fallback server URL if config didn't set one
            val fallback = session.serverUrl
            _uiState.update {
                // If config failed or gave a blank URL, the field is still blank and
                // session.serverUrl is used. A non-blank URL from config is kept.
                it.copy(serverUrl = it.serverUrl.takeIf { url -> url.isNotBlank() } ?: fallback, isLoading = false)
            }

            // If stored credentials are available, auto-login
            val user = session.username
            val pass = session.password
            // Stored credentials override any config defaults. login() sets isLoading true again
            // right after it was cleared above.
            if (user.isNotBlank() && pass.isNotBlank()) {
                _uiState.update { it.copy(username = user, password = pass) }
                Log.d("XUI_LOGIN", "Auto-login: triggering login()")
                login()
            }
        }

        // Runs for the ViewModel's lifetime, so a session change recorded in the repository
        // updates isLoggedIn even outside login().
        viewModelScope.launch {
            authRepository.sessionFlow.collect { session ->
                _uiState.update { it.copy(isLoggedIn = session.isLoggedIn) }
            }
        }
    }

    /**
     * Setters change only state; the server value reaches the repository when login() runs.
     */
    fun updateServer(value: String) = _uiState.update { it.copy(serverUrl = value) }
    fun updateUsername(value: String) = _uiState.update { it.copy(username = value) }
    fun updatePassword(value: String) = _uiState.update { it.copy(password = value) }

    fun login() {
        // Snapshot taken before launching, so edits made while the request runs do not affect this
        // attempt.
        val state = _uiState.value
        // isBlank also rejects whitespace-only input, which would be empty after the trim below.
        if (state.username.isBlank() || state.password.isBlank()) {
            _uiState.update { it.copy(error = "Ingresa usuario y contraseña") }
            return
        }

        Log.d("XUI_LOGIN", "login() called: user='${state.username}'")
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }

            authRepository.updateServer(state.serverUrl)

            // Retry login up to 3 times; rejected credentials are not retried
            var lastError: Throwable? = null
            var attempt = 1
            // Example: two timeouts and then success uses attempts 1 to 3 with two 2-second waits.
            // Three failures also wait 4 seconds in total, with no wait after the last attempt.
            while (attempt <= 3) {
                Log.d("XUI_LOGIN", "Login attempt $attempt/3...")
                val result = authRepository.login(state.username.trim(), state.password.trim())
                if (result.isSuccess) {
                    Log.d("XUI_LOGIN", "Login SUCCESS on attempt $attempt")
                    messagingRepository.registerUser(
                        state.username.trim(), state.password.trim()
                    )
                    _uiState.update {
                        it.copy(isLoading = false, error = null, isLoggedIn = true)
                    }
                    return@launch
                }
                lastError = result.exceptionOrNull()
                Log.e("XUI_LOGIN", "Attempt $attempt failed: ${lastError?.javaClass?.simpleName}: ${lastError?.message}")
                // IllegalStateException means the credentials were rejected — don't retry
                if (lastError is IllegalStateException) break
                if (attempt < 3) delay(2_000L)
                attempt++
            }

            // Turns the type of the last failure into a user message. For a rejected login, the
            // exception's own message is shown when it has one.
            val errorMsg = when (lastError) {
                null -> null
                is SocketTimeoutException ->
                    "Tiempo de espera agotado. Intenta de nuevo."
                is ConnectException ->
                    "No se pudo conectar al servidor."
                is UnknownHostException ->
                    "Sin conexión a internet."
                is IllegalStateException ->
                    lastError.message ?: "Usuario o contraseña incorrectos"
                else -> "Error de conexión. Verifica tu red e intenta de nuevo."
            }

            // The sessionFlow collector may later set isLoggedIn again from the repository.
            _uiState.update {
                it.copy(isLoading = false, error = errorMsg, isLoggedIn = false)
            }
        }
    }
}
