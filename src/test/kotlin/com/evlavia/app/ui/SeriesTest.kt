/*
 * Opens series detail, plays episodes through the shared EpisodePlaylist, and opens a category
 * grid. History is seeded for two episodes of one series and one of another.
 */
package com.evlavia.app.ui

import androidx.compose.ui.test.hasText
import com.evlavia.app.AppTest
import com.evlavia.app.data.model.WatchHistory
import com.evlavia.app.ui.player.EpisodePlaylist
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeriesTest : AppTest() {
    init {
        // The first episode watched to the end, the second half-way.
        database {
            it.watchHistoryDao().upsert(WatchHistory(30011, "El regreso", "series", 2_650_000, 2_700_000, parentId = 2001))
            it.watchHistoryDao().upsert(WatchHistory(30012, "La llave", "series", 1_320_000, 2_640_000, parentId = 2001))
            // This episode belongs to another series and is used later to check that the playlist
            // is not carried across series.
            it.watchHistoryDao().upsert(WatchHistory(30032, "Caso dos", "series", 600_000, 2_460_000, parentId = 2002))
        }
    }

    @Test
    fun seriesDetailShowsSeasonsProgressAndPlaysEpisodesFromThePlaylist() {
        login()
        clickText("Series")
        clickText("La Casa Oscura")
        waitForText("2 temporadas")
        waitForText("E1 - El regreso")
        // Only the first episode is marked Visto; the half-watched one is not.
        assertEquals(1, compose.onAllNodesWithContentDescriptionCount("Visto"))
        clickText("Favorito")
        waitForText("Quitar favorito")
        database { assertEquals(2001, it.favoriteDao().findByStream(2001, "series")?.seriesId) }
        clickText("Temporada 2")
        waitForText("E1 - La tormenta")
        assertNoText("E1 - El regreso")
        clickText("La tormenta", substring = true)
        settle()
        waitForText("Episodios")
        // Starting a season 2 episode fills the global playlist with that season's episodes in
        // order.
        assertEquals(listOf(30021, 30022), EpisodePlaylist.entries.map { it.episodeId })
        clickText("El final")
        settle()
        waitForText("El final")
        assertEquals(1, EpisodePlaylist.currentIndex)
        // Another series' episode from Home does not get this series' playlist.
        // Back to Home: the player's first Back may only hide its controls.
        repeat(5) {
            // Back is pressed only while the home screen, marked by Otro género, is not showing,
            // so extra iterations do nothing.
            if (nodes("Otro género").fetchSemanticsNodes().isEmpty()) back()
            settle()
        }
        clickText("Caso dos")
        clickText("CONTINUAR")
        settle()
        assertNoText("Episodios")
        // Starting Caso dos from home clears the playlist instead of keeping La Casa Oscura's
        // episodes.
        assertEquals(emptyList<Any>(), EpisodePlaylist.entries)
    }

    @Test
    fun seeAllOpensTheSeriesCategoryGrid() {
        login()
        clickText("Series")
        clickText("View All", within = hasText("Drama"))
        waitForText("Drama")
        waitForText("Detectives")
        assertNoText("Lego Aventuras")
        clickText("Detectives")
        waitForText("E2 - Caso dos")
    }

    /**
     * Counts the matching nodes without asserting, so a count of zero does not throw.
     */
    private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithContentDescriptionCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasContentDescription(text)).fetchSemanticsNodes().size
}
