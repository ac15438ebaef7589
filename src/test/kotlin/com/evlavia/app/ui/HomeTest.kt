/*
 * Runs the home screen against the stub through AppTest. It covers the catalogue rows, the
 * recommendation genre switch, resuming or restarting a seeded history entry, and the overlay
 * shown for an expired account.
 */
package com.evlavia.app.ui

import com.evlavia.app.AppTest
import com.evlavia.app.data.model.WatchHistory
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    private val genres = listOf("Acción", "Comedia", "Infantil")

    init {
        // Ten minutes into "Misión Final", as the player would have saved it.
        database { it.watchHistoryDao().upsert(WatchHistory(1001, "Misión Final (2021)", "movie", 600_000, 5_400_000)) }
    }

    /**
     * single throws unless exactly one of the three genres is on screen, so the recommendation row
     * must show one genre at a time.
     */
    private fun shownGenre() = genres.single { nodes(it).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun homeShowsTheCatalogueRowsAndRotatesRecommendations() {
        login()
        waitForText("Ver ahora")
        waitForText("Final de Copa 23:59", substring = true)
        waitForText("Cine Clásico TV", substring = true)
        waitForText("Top 10")
        waitForText("Series recientes")
        assertNoText("Película Adulta")
        val genre = shownGenre()
        clickText("Otro género")
        // Otro género must land on another genre, not the one shown before.
        assertNotEquals(genre, shownGenre())
    }

    @Test
    fun continueWatchingResumesOrStartsOver() {
        login()
        clickText("Misión Final (2021)")
        clickText("CONTINUAR")
        settle(2500)
        // The seeded 600_000 ms is 10:00, so after resuming, the time on screen starts with 10:0.
        assertTrue(nodes("10:0", substring = true).fetchSemanticsNodes().isNotEmpty())
        leavePlayer()
        waitForText("Continuar viendo")
        clickText("Misión Final (2021)")
        clickText("VOLVER A EMPEZAR")
        settle(2500)
        waitForText("0:0", substring = true)
        // Starting over leaves no 10:0 time anywhere.
        assertNoText("10:0", substring = true)
    }

    @Test
    fun expiredAccountShowsTheOverlayUntilLogout() {
        login("caducado", "caducado1", expect = "Tu cuenta ha vencido")
        waitForText("Tu cuenta ha vencido")
        assertNoText("Eventos de hoy")
        clickText("Verificar de nuevo")
        settle()
        // Checking again with the same expired account keeps the overlay up.
        waitForText("Tu cuenta ha vencido")
        clickText("Cerrar sesión")
        waitForText("Inicia sesión")
    }
}
