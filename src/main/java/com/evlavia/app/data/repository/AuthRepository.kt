package com.evlavia.app.data.repository

import com.evlavia.app.data.api.XuiApiService
import com.evlavia.app.data.model.LoginResponse
import com.evlavia.app.data.model.UserSession
import com.evlavia.app.data.preferences.SessionPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Repositorio de autenticacion.
 * Maneja login, session y estado de auth.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val xuiApi: XuiApiService,
    private val sessionPreferences: SessionPreferences
) {

    /** Flow reactivo del session completo */
    val sessionFlow: Flow<UserSession> = sessionPreferences.sessionFlow

    suspend fun getSession(): UserSession = sessionPreferences.getSession()

    /**
     * Login contra la API de X-UI.
     * Hace la llamada y, si la autenticacion es valida, guarda la sesion.
     */
    suspend fun login(username: String, password: String): Result<LoginResponse> = runCatching {
        val response = xuiApi.login(username, password)
        val userInfo = response.userInfo

        // Only auth == 1 counts; a null userInfo or any other value takes the failure branch.
        val isAuth = userInfo?.auth == 1
        if (isAuth) {
            // Guardar sesion completa con datos de cuenta
            val current = sessionPreferences.getSession()
            // Copying the stored session keeps fields not set here, such as serverUrl.
            val session = current.copy(
                username = username,
                password = password,
                isLoggedIn = true,
                accountStatus = userInfo?.status,
                expDate = userInfo?.expDate,
                maxConnections = userInfo?.maxConnections,
                activeConnections = userInfo?.activeCons
            )
            sessionPreferences.saveSession(session)
            response
        } else {
            val msg = userInfo?.message ?: "Credenciales invalidas"
            // Inside runCatching this becomes a failed Result, as do exceptions from the API call.
            throw IllegalStateException(msg)
        }
    }

    /** Refrescar info de cuenta */
    suspend fun getAccountInfo(username: String, password: String): LoginResponse {
        // Unlike login, this neither checks auth nor saves anything, and exceptions reach the
        // caller.
        return xuiApi.login(username, password)
    }

    suspend fun updateServer(url: String) {
        val current = sessionPreferences.getSession()
        // Only the server URL changes; credentials and login state are kept.
        val updated = current.copy(serverUrl = url)
        sessionPreferences.saveSession(updated)
    }

    suspend fun logout() {
        sessionPreferences.clearSession()
    }
}
