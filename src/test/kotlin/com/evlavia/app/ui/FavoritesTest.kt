/*
 * Marks a movie as favourite from its detail screen, plays it from the Favoritos list, and removes
 * it there with a long press until the list is empty.
 */
package com.evlavia.app.ui

import com.evlavia.app.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoritesTest : AppTest() {
    @Test
    fun favouritesListPlaysAndLongPressRemoves() {
        login()
        clickText("Películas")
        clickText("Carrera Letal")
        clickText("Favorito")
        waitForText("Quitar favorito")
        back()
        back()
        clickText("Favoritos")
        waitForText("Películas")
        clickText("Carrera Letal")
        settle()
        waitForText("1:30:00", substring = true)
        // leavePlayer returns to the favourites list, where the long press then happens.
        leavePlayer()
        longClickText("Carrera Letal")
        waitForText("Aún no tienes favoritos")
    }
}
