/*
 * Wraps two panel API calls, user registration and message polling, each inside runCatching. Any
 * exception thrown by the call becomes a failed Result, logged under the "MessagingRepo" tag
 * instead of propagating.
 */
package com.evlavia.app.data.repository

import android.util.Log
import com.evlavia.app.data.api.PanelApiService
import com.evlavia.app.data.model.PanelMessage
import com.evlavia.app.data.model.UserRegistrationRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessagingRepository @Inject constructor(
    private val panelApi: PanelApiService
) {
    /**
     * Registra al usuario en el panel.
     */
    suspend fun registerUser(
        username: String,
        password: String,
        id: String = ""
    ): Result<Unit> = runCatching {
        panelApi.registerUser(UserRegistrationRequest(username, password, id))
        // The API's return value is discarded, so callers learn only success or failure.
        Unit
    }.onFailure { e ->
        Log.e("MessagingRepo", "Error registrando usuario en panel", e)
    }

    /**
     * Poll para obtener nuevos mensajes del panel.
     */
    suspend fun pollMessages(
        username: String,
        id: String = ""
    ): Result<List<PanelMessage>> = runCatching {
        val response = panelApi.pollMessages(username, id)
        // Only the messages list of the poll response is returned; other response fields are
        // dropped.
        response.messages
    }.onFailure { e ->
        Log.e("MessagingRepo", "Error polling mensajes", e)
    }
}
