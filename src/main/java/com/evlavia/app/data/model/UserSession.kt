/*
 * In-memory snapshot of the signed-in account: server URL and credentials, a login flag, and
 * optional account status figures kept as strings.
 */
package com.evlavia.app.data.model

data class UserSession(
    val serverUrl: String,
    val username: String,
    val password: String,
    val isLoggedIn: Boolean,
    val accountStatus: String? = null,
    val expDate: String? = null,
    val maxConnections: String? = null,
    val activeConnections: String? = null
)
