/*
 * Starts the app with a saved demo session, once with loggedIn true and once false, and expects
 * home both times.
 */
package com.evlavia.app.ui

import com.evlavia.app.AppTest
import com.evlavia.app.Stub
import com.evlavia.app.data.model.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/** A session kept from an earlier start skips the login screen; stored credentials log in again. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class StoredSessionTest(private val loggedIn: Boolean) : AppTest() {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "loggedIn={0}")
        fun cases() = listOf(arrayOf<Any>(true), arrayOf<Any>(false))
    }

    init {
        // Saved in the constructor, so the session is already stored before the test body runs.
        runBlocking { prefs.saveSession(UserSession(Stub.server.baseUrl, "demo", "demo123", loggedIn)) }
    }

    @Test
    fun nextStartGoesStraightHome() {
        waitForText("Live TV")
        waitForText("Eventos de hoy")
    }
}
