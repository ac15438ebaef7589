/*
 * Searches by title with type tabs and a year field. Short queries return nothing, adult channels
 * never show, and a channel result plays.
 */
package com.evlavia.app.ui

import com.evlavia.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {
    @Test
    fun searchFindsChannelsMoviesAndSeriesByCategory() {
        login()
        clickText("Buscar")
        typeInto("Título", "c")
        settle()
        // One letter brings no results, but two letters do.
        assertNoText("Canal 24 Noticias")
        typeInto("Título", "ca")
        waitForText("Canal 24 Noticias")
        waitForText("Carrera Letal")
        waitForText("La Casa Oscura")
        assertNoText("Canal Adulto")
        // The Películas tab keeps only movie results.
        clickText("Películas")
        waitForNoText("Canal 24 Noticias")
        waitForText("Carrera Letal")
        clickText("Carrera Letal")
        waitForText("Reparto")
    }

    @Test
    fun aYearNarrowsMoviesAndSeriesToThatYear() {
        login()
        clickText("Buscar")
        typeInto("Año", "2019")
        typeInto("Título", "ca")
        waitForText("Carrera Letal")
        // Both titles contain ca but are not from 2019.
        assertNoText("Risas en Casa")
        assertNoText("La Casa Oscura")
    }

    @Test
    fun aChannelResultPlays() {
        login()
        clickText("Buscar")
        typeInto("Título", "noticias")
        clickText("Canal 24 Noticias")
        settle()
        // A channel result opens the player directly, and its time readout starts at 0:0.
        waitForText("0:0", substring = true)
        waitForText("Canal 24 Noticias")
    }
}
