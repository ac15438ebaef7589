/*
 * Walks the Kids section's channel, movie and series tabs. It then covers the Adultos section's
 * lock, its playback and its load failure.
 */
package com.evlavia.app.ui

import com.evlavia.app.AppTest
import com.evlavia.app.Stub
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KidsAdultTest : AppTest() {
    @Test
    fun kidsTabsPlayChannelsAndOpenMoviesAndSeries() {
        login()
        clickText("Kids")
        waitForText("Infantil")
        clickText("Dibujos Kids")
        settle()
        waitForText("0:0", substring = true)
        leavePlayer()
        clickText("🎬 Películas")
        clickText("Aventura Animada")
        waitForText("Reproducir")
        back()
        clickText("🌟 Series")
        clickText("Lego Aventuras")
        waitForText("E1 - Construir")
    }

    @Test
    fun adultIsLockedUntilUnlockedThenPlaysChannelsAndMovies() {
        login()
        clickText("Adultos")
        waitForText("Contenido para adultos")
        // Until the section is unlocked, no adult channel is listed.
        assertNoText("Canal Adulto")
        clickText("Desbloquear")
        clickText("Canal Adulto")
        settle()
        waitForText("0:0", substring = true)
        leavePlayer()
        clickText("Películas")
        clickText("Película Adulta")
        settle()
        waitForText("1:30:00", substring = true)
        leavePlayer()
        // Playing an adult channel and an adult movie writes nothing to watch history.
        database { assertEquals(emptyList<Any>(), it.watchHistoryDao().getRecent(10).first()) }
    }

    @Test
    fun aFailedAdultLoadShowsItsError() {
        login()
        val demo = Stub.server.data.getAsJsonArray("accounts")[0].asJsonObject
        // Changing the demo account's password in the shared stub data makes the adult load fail
        // with 401. The finally block restores it so later tests can still log in.
        demo.addProperty("password", "otra")
        try {
            clickText("Adultos")
            clickText("Desbloquear")
            waitForText("401", substring = true)
        } finally {
            demo.addProperty("password", "demo123")
        }
    }
}
