package com.evlavia.app.data.preferences

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Session persistida en DataStore.
 */
private val Context.sessionDataStore by preferencesDataStore(name = "session_prefs")
