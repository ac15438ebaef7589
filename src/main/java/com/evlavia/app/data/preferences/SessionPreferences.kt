/*
 * Keeps the login session and player preferences in one DataStore. The exposed flows map each
 * stored snapshot to a value, filling in defaults for absent keys. The get functions take a single
 * reading from those flows, and the save functions write individual keys. clearSession wipes the
 * whole store, then writes back logged-out defaults.
 */
package com.evlavia.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.evlavia.app.data.model.UserSession
import com.evlavia.app.security.AppIntegrityChecker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Session persistida en DataStore.
 */
private val Context.sessionDataStore by preferencesDataStore(name = "session_prefs")

class SessionPreferences(private val context: Context) {

    companion object {
        private val SERVER_URL         = stringPreferencesKey("server_url")
        private val USERNAME           = stringPreferencesKey("username")
        private val PASSWORD           = stringPreferencesKey("password")
        private val IS_LOGGED_IN       = booleanPreferencesKey("is_logged_in")
        private val ACCOUNT_STATUS     = stringPreferencesKey("account_status")
        private val EXP_DATE           = stringPreferencesKey("exp_date")
        /**
         * Connection counts are stored as strings, not numbers, so they pass through exactly as
         * UserSession holds them.
         */
        private val MAX_CONNECTIONS    = stringPreferencesKey("max_connections")
        private val ACTIVE_CONNECTIONS = stringPreferencesKey("active_connections")
        private val PREFERRED_AUDIO      = stringPreferencesKey("preferred_audio_lang")
        private val PREFERRED_SUBTITLE   = stringPreferencesKey("preferred_subtitle_lang")
        private val LIVE_BUFFER_MS       = stringPreferencesKey("live_buffer_ms")
    }

    // The buffer length is stored as text and defaults to "8000" when it was never saved, so
    // callers must parse it themselves.
    val liveBufferMsFlow: Flow<String> = context.sessionDataStore.data
        .map { prefs -> prefs[LIVE_BUFFER_MS] ?: "8000" }

    val sessionFlow: Flow<UserSession> = context.sessionDataStore.data
        .map { prefs -> prefs.toSession() }

    // An empty string here means no language preference has been saved.
    val preferredAudioFlow: Flow<String> = context.sessionDataStore.data
        .map { prefs -> prefs[PREFERRED_AUDIO] ?: "" }

    val preferredSubtitleFlow: Flow<String> = context.sessionDataStore.data
        .map { prefs -> prefs[PREFERRED_SUBTITLE] ?: "" }

    // first() suspends until DataStore emits its current snapshot, then returns that single value
    // without observing later changes.
    suspend fun getLiveBufferMs(): String        = liveBufferMsFlow.first()
    suspend fun saveLiveBufferMs(ms: String) {
        context.sessionDataStore.edit { it[LIVE_BUFFER_MS] = ms }
    }

    suspend fun getPreferredAudio(): String      = preferredAudioFlow.first()
    suspend fun getPreferredSubtitle(): String   = preferredSubtitleFlow.first()

    suspend fun savePreferredAudio(lang: String) {
        context.sessionDataStore.edit { it[PREFERRED_AUDIO] = lang }
    }
    suspend fun savePreferredSubtitle(lang: String) {
        context.sessionDataStore.edit { it[PREFERRED_SUBTITLE] = lang }
    }

    suspend fun getSession(): UserSession = sessionFlow.first()

    // Null optional fields are skipped, not removed. If a stored expDate exists and the new
    // session has expDate null, the old value stays.
    suspend fun saveSession(session: UserSession) {
        context.sessionDataStore.edit { prefs ->
            prefs[SERVER_URL]         = session.serverUrl
            prefs[USERNAME]           = session.username
            prefs[PASSWORD]           = session.password
            prefs[IS_LOGGED_IN]       = session.isLoggedIn
            session.accountStatus?.let    { prefs[ACCOUNT_STATUS]     = it }
            session.expDate?.let          { prefs[EXP_DATE]            = it }
            session.maxConnections?.let   { prefs[MAX_CONNECTIONS]     = it }
            session.activeConnections?.let { prefs[ACTIVE_CONNECTIONS] = it }
        }
    }

    // prefs.clear() removes every key, including the audio, subtitle and buffer preferences. Both
    // steps run in one edit, so collectors of sessionFlow see only the final logged-out state.
    suspend fun clearSession() {
        context.sessionDataStore.edit { prefs ->
            prefs.clear()
            // Restore defaults after clearing
            prefs[SERVER_URL]   = AppIntegrityChecker.getXuiBaseUrl()
            prefs[USERNAME]     = ""
            prefs[PASSWORD]     = ""
            prefs[IS_LOGGED_IN] = false
        }
    }

    // Missing required keys fall back to logged-out defaults, while the account fields stay null
    // when absent.
    private fun Preferences.toSession() = UserSession(
        serverUrl         = this[SERVER_URL]         ?: AppIntegrityChecker.getXuiBaseUrl(),
        username          = this[USERNAME]           ?: "",
        password          = this[PASSWORD]           ?: "",
        isLoggedIn        = this[IS_LOGGED_IN]       ?: false,
        accountStatus     = this[ACCOUNT_STATUS],
        expDate           = this[EXP_DATE],
        maxConnections    = this[MAX_CONNECTIONS],
        activeConnections = this[ACTIVE_CONNECTIONS]
    )
}
