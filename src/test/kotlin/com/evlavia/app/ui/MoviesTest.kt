/*
 * Browses the movies screen and its detail, with a seeded entry ten minutes into Misión Final. It
 * covers focus moving the hero, a category's full grid, resuming, favouriting, and an actor page
 * whose titles are looked up in the catalogue.
 */
package com.evlavia.app.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import com.evlavia.app.AppTest
import com.evlavia.app.data.model.WatchHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoviesTest : AppTest() {
    init {
        database { it.watchHistoryDao().upsert(WatchHistory(1001, "Misión Final (2021)", "movie", 600_000, 5_400_000)) }
    }

    @Test
    fun moviesBrowseHeroFollowsFocusAndSeeAllOpensTheGrid() {
        login()
        clickText("Películas")
        waitForText("Risas en Casa")
        // Requesting focus on the first clickable Risas en Casa card, without clicking it, is what
        // changes the hero text.
        compose.onAllNodes(hasText("Risas en Casa") and hasClickAction())[0].performSemanticsAction(SemanticsActions.RequestFocus)
        waitForText("Una familia muy particular.")
        clickText("Ver todo", within = hasText("Acción"))
        waitForText("Acción")
        waitForText("Misión Final (2021)")
        waitForText("Carrera Letal")
        assertNoText("Risas en Casa")
        clickText("Carrera Letal")
        waitForText("Director: Luis Gil")
    }

    @Test
    fun movieDetailResumesPlayTogglesFavouriteAndOpensTheActor() {
        login()
        clickText("Películas")
        clickText("Misión Final (2021)")
        // 5_400_000 minus 600_000 ms leaves 4_800_000 ms, shown as 80 min.
        waitForText("80 min restantes")
        waitForText("Agente Vega")
        clickText("Favorito")
        waitForText("Quitar favorito")
        database { assertEquals("movie", it.favoriteDao().findByStream(1001, "movie")?.type) }
        clickText("Continuar")
        settle(2500)
        waitForText("10:0", substring = true)
        leavePlayer()
        clickText("Carla Soto")
        waitForText("3 películas")
        clickText("El Viaje de Carla")
        clickText("Buscar en el sistema")
        // A title with no catalogue match shows the not-found text, while Misión Final below
        // matches exactly one.
        waitForText("No se encontró en el sistema")
        clickText("Volver")
        clickText("Misión Final")
        clickText("Buscar en el sistema")
        waitForText("Encontradas: 1")
        clickText("Misión Final (2021)")
        waitForText("Director: Ana Ruiz")
    }
}
