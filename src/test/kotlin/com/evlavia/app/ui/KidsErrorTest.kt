package com.evlavia.app.ui

import com.evlavia.app.AppTest
import com.evlavia.app.Stub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server stops accepting the password after login: a fresh kids load fails, and the screen says so. */
@RunWith(RobolectricTestRunner::class)
class KidsErrorTest : AppTest() {
    @Test
    fun aFailedKidsLoadShowsItsError() {
        val account = Stub.server.data.getAsJsonArray("accounts")[0].asJsonObject
        login()
        // Home's own account check has to finish with the old password.
        waitForText("Eventos de hoy")
        settle()
        account.addProperty("password", "cambiada")
        try {
            // The update empties the catalogue caches, so the kids section asks the server again.
            clickText("Ajustes")
            clickText("Actualizar contenido")
            waitForText("Actualización completa")
            clickText("Volver al inicio")
            back()
            clickText("Kids")
            waitForText("HTTP 401", substring = true)
        } finally {
            account.addProperty("password", "demo123")
        }
    }
}
