package com.evlavia.app.ui

import com.evlavia.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    @Test
    fun loginReachesHome() {
        login()
        waitForText("Eventos de hoy")
    }
}
