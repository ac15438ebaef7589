package com.evlavia.app.ui

import com.evlavia.app.AppTest
import com.evlavia.app.Stub
import com.evlavia.app.data.model.UserSession
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A session whose password the server no longer accepts: loads fail, and the screens say so. */
@RunWith(RobolectricTestRunner::class)
class KidsErrorTest : AppTest() {
    init {
        runBlocking { prefs.saveSession(UserSession(Stub.server.baseUrl, "demo", "cambiada", true)) }
    }

    @Test
    fun aFailedKidsLoadShowsItsError() {
        clickText("Kids")
        waitForText("HTTP 401", substring = true)
    }
}
