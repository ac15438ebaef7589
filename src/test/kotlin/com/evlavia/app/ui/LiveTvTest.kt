/*
 * Drives the Live TV screen with clicks and D-pad keys: playing channels, stepping categories from
 * the sidebar, favouriting with a long OK, scrolling a long list, and reconnecting after a failed
 * stream. Two tests edit the stub's JSON before acting and undo the change in a finally block,
 * since one stub serves every test class in the run.
 */
package com.evlavia.app.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.evlavia.app.AppTest
import com.evlavia.app.Stub
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class LiveTvTest : AppTest() {
    @Test
    fun liveTvPlaysChannelsSwitchesCategoriesAndKeepsFavourites() {
        login()
        clickText("Live TV")
        waitForText("Canal 24 Noticias")
        assertTrue(keepsScreenOn())
        clickText("Noticias Mundo")
        // The playing channel's title carries its position in the list, here 2.
        waitForText("2. Noticias Mundo")
        // The channel sidebar opens again with OK on the picture.
        compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        clickDescription("Categoría siguiente")
        waitForText("Deportes")
        waitForText("Fútbol Total")
        clickDescription("Categoría anterior")
        waitForText("Noticias")
        assertNoText("Documentales")
        // A long OK on the focused row toggles its favourite.
        compose.onRoot().performKeyInput { keyDown(Key.DirectionCenter) }
        // The key stays down while the test clock moves in 100 ms steps, so the hold lasts long
        // enough to count as a long press; waitUntil gives up after 10 s.
        compose.waitUntil(10_000) {
            compose.mainClock.advanceTimeBy(100)
            nodes("★ Agregado a favoritos").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onRoot().performKeyInput { keyUp(Key.DirectionCenter) }
        // After the key is released, stream 101, the focused row, is the only live favourite in
        // the database.
        compose.waitUntil(10_000) { database { it.favoriteDao().getFavoritesByType("live").first().map { f -> f.streamId } } == listOf(101) }
    }

    @Test
    fun theSidebarOpensOnThePlayingChannelAndScrollsWithTheHighlight() {
        val streams = Stub.server.data.getAsJsonArray("live_streams")
        // Thirty more channels in category 1, ids 1101 to 1130, make the list longer than the
        // sidebar can show at once.
        val extra = (1..30).map { i ->
            JsonObject().apply {
                addProperty("stream_id", 1100 + i)
                addProperty("name", "Canal Extra $i")
                addProperty("category_id", "1")
            }
        }
        extra.forEach { streams.add(it) }
        try {
            login()
            clickText("Live TV")
            clickText("Noticias Mundo")
            waitForText("2. Noticias Mundo")
            // OK opens the sidebar, and OK there plays the highlighted channel: the one playing.
            compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
            settle(500)
            compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
            settle(500)
            waitForText("2. Noticias Mundo")
            // OK in the sidebar kept Noticias Mundo playing rather than jumping to the first
            // channel.
            assertNoText("1. Canal 24 Noticias")
            // Down past the last visible row brings the highlighted row into view.
            compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
            settle(500)
            repeat(20) { compose.onRoot().performKeyInput { pressKey(Key.DirectionDown) } }
            settle(500)
            // Canal Extra 20 being composed shows that the list scrolled to follow the highlight.
            assertTrue(nodes("Canal Extra 20").fetchSemanticsNodes().isNotEmpty())
        } finally {
            extra.forEach { streams.remove(it) }
        }
    }

    @Test
    fun aFailingChannelReconnectsUntilItPlaysAgain() {
        val streams = Stub.server.data.getAsJsonArray("live_streams")
        val second = streams.first { it.asJsonObject.get("stream_id").asInt == 102 }
        login()
        clickText("Live TV")
        waitForText("Noticias Mundo")
        // Stream 102 is removed only after the list has loaded, so its row is still there to click
        // while the stream itself can no longer open.
        streams.remove(second)
        try {
            clickText("Noticias Mundo")
            waitForText("Reconectando...")
        } finally {
            streams.add(second)
        }
        // Six seconds of settling give the reconnect time to succeed now that the stream is back.
        settle(6000)
        waitForNoText("Reconectando...")
    }
}
