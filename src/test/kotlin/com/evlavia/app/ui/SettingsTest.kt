/*
 * Changes each setting through the screen and reads the saved values back from Room and
 * preferences. It then checks the content update summary and that logout clears the session.
 */
package com.evlavia.app.ui

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import com.evlavia.app.AppTest
import com.evlavia.app.data.model.BlockedCategory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    @Test
    fun settingsShowTheAccountAndStoreEveryChoice() {
        login()
        clickText("Ajustes")
        waitForText("Usuario: demo")
        waitForText("Estado: Active")
        waitForText("Vence: 01/01/2100")
        typeInto("PIN", "1234")
        clickText("Guardar PIN")
        // onNode requires a single toggleable on screen, and clicking it enables the PIN saved
        // above.
        compose.onNode(isToggleable()).performClick()
        clickText("Películas")
        clickText("Acción")
        // The lock before the name confirms on screen that the block took effect.
        waitForText("🔒 Acción")
        clickText("Inglés")
        // The 12 s buffer is stored as milliseconds in a string, "12000".
        clickText("12 s")
        settle()
        database {
            val pin = it.parentalDao().getPin()
            // Pairing the PIN and its flag compares both in one assertion.
            assertEquals("1234" to true, pin?.pin to pin?.enabled)
            assertEquals(listOf(BlockedCategory("10", "Acción", "movie")), it.parentalDao().observeAllBlocked().first())
        }
        runBlocking {
            assertEquals("eng", prefs.getPreferredAudio())
            assertEquals("12000", prefs.getLiveBufferMs())
        }
    }

    @Test
    fun updateCountsTheCategoriesAndLogoutReturnsToLogin() {
        login()
        clickText("Ajustes")
        clickText("Actualizar contenido")
        waitForText("Actualización completa")
        waitForText("3 total")
        waitForText("6 total")
        clickText("Volver al inicio")
        clickText("Cerrar sesión")
        waitForText("Inicia sesión")
        runBlocking { assertEquals(false, prefs.sessionFlow.first().isLoggedIn) }
    }
}
