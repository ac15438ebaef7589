/*
 * Covers the login screen: reaching home, the server's error for a wrong password, the empty-field
 * message, and panel messages shown after login one at a time, with expired ones skipped.
 */
package com.evlavia.app.ui

import com.evlavia.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    @Test
    fun startShowsLoginAndLoggingInReachesHome() {
        waitForText("Inicia sesión")
        login()
        waitForText("Eventos de hoy")
        assertNoText("Inicia sesión")
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        waitForText("Ingresar")
        typeInto("Usuario", "demo")
        typeInto("Contraseña", "nope")
        clickText("Ingresar")
        waitForText("Usuario o contraseña incorrectos")
        assertNoText("Live TV")
    }

    @Test
    fun emptyFieldsAskForCredentials() {
        waitForText("Ingresar")
        // Clearing the user field alone triggers the missing-credentials message.
        typeInto("Usuario", "")
        clickText("Ingresar")
        waitForText("Ingresa usuario y contraseña")
    }

    @Test
    fun panelMessagesPopOverTheAppOneAtATimeAndOnlyUnexpired() {
        login("mensajes", "mensajes1")
        waitForText("Bienvenido a EvlaVia")
        clickText("Entendido")
        waitForText("Nuevos canales disponibles")
        // Each Entendido dismisses only the message on top, revealing the next one.
        assertNoText("Bienvenido a EvlaVia")
        clickText("Entendido")
        settle()
        assertNoText("Nuevos canales disponibles")
        // Mensaje caducado is expired and never appears.
        assertNoText("Mensaje caducado")
        waitForText("Live TV")
    }
}
