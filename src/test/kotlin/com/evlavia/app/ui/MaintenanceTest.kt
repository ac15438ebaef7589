/*
 * Switches the stub panel into maintenance with a message and stores a demo session marked not
 * logged in. It then checks the banner, that home never opens, and that a failed login shows its
 * error under the single banner.
 */
package com.evlavia.app.ui

import com.evlavia.app.AppTest
import com.evlavia.app.Stub
import com.evlavia.app.data.model.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaintenanceTest : AppTest() {
    private val panel = Stub.server.data.getAsJsonObject("panel")

    init {
        // The panel object is shared stub data, so reset() below puts these flags back after each
        // test.
        panel.addProperty("maintenance", true)
        panel.addProperty("message", "Volvemos a las 10")
        runBlocking { prefs.saveSession(UserSession(Stub.server.baseUrl, "demo", "demo123", false)) }
    }

    @After
    fun reset() {
        panel.addProperty("maintenance", false)
        panel.addProperty("message", "")
    }

    @Test
    fun maintenanceShowsThePanelMessageAndStopsAutoLogin() {
        waitForText("Volvemos a las 10")
        settle()
        assertNoText("Live TV")
        // A login attempt's error still shows under the banner.
        typeInto("Usuario", "demo")
        typeInto("Contraseña", "mala")
        clickText("Ingresar")
        waitForText("Usuario o contraseña", substring = true)
        // Exactly one banner remains after the error appears.
        assertEquals(1, nodes("Volvemos a las 10").fetchSemanticsNodes().size)
    }
}
