/*
 * Plays movies and an episode in the player and checks its controls, tracks, seeking, saved
 * progress, ending, next-episode offer, cast entry and reconnect view. Preferred audio and
 * subtitle are stored in the constructor, before the test body runs, so playback shows the English
 * track. playMovie logs in and opens a movie, control reveals hidden controls before clicking, and
 * seek sets the progress bar directly.
 */
package com.evlavia.app.ui

import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.performSemanticsAction
import com.evlavia.app.AppTest
import com.evlavia.app.Stub
import com.evlavia.app.data.model.WatchHistory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PlayerTest : AppTest() {
    init {
        runBlocking {
            prefs.savePreferredAudio("eng")
            prefs.savePreferredSubtitle("spa")
        }
    }

    private fun seek(fraction: Float) {
        // onNode needs exactly one node with a SetProgress action, the seek bar, and the fraction
        // is of the whole duration.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(fraction) }
        compose.waitForIdle()
    }

    private fun playMovie(name: String, button: String = "Reproducir") {
        login()
        clickText("Películas")
        clickText(name)
        clickText(button)
        settle(2500)
    }

    /** Presses a player control, bringing the hidden controls back first. */
    private fun control(description: String) {
        if (compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isEmpty()) {
            // If the description is not in the tree, the controls are hidden, and a Down key shows
            // them.
            compose.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        }
        clickDescription(description)
    }

    @Test
    fun aMoviePlaysWithItsTracksControlsAndSavedProgress() {
        playMovie("Carrera Letal")
        assertTrue(keepsScreenOn())
        waitForText("1080p")
        waitForText("EN")
        control("Pausar")
        waitForText("0:0", substring = true)
        control("Reproducir")
        control("Adelantar 10s")
        waitForText("0:1", substring = true)
        control("Retroceder 10s")
        waitForText("0:0", substring = true)
        seek(0.5f)
        // Half of the 1:30:00 movie is 45:00.
        waitForText("45:0", substring = true)
        control("Audio")
        clickText("Español")
        waitForText("ES")
        // Moving the test clock 16 s forward lets the player save progress. The saved position
        // must then be at least 2_700_000 ms, the 45:00 seek point.
        compose.mainClock.advanceTimeBy(16_000)
        settle(500)
        database { assertTrue(it.watchHistoryDao().getByStreamId(1002)!!.position >= 2_700_000) }
        control("Transmitir")
        waitForText("No se detectaron pantallas", substring = true)
        clickText("Ajustes de transmisión")
        // Robolectric records the started intent, so its action can be read without leaving the
        // app.
        assertEquals(Settings.ACTION_CAST_SETTINGS, shadowOf(compose.activity).nextStartedActivity.action)
        leavePlayer()
        assertFalse(keepsScreenOn())
        waitForText("Carrera Letal")
    }

    @Test
    fun aMovieThatEndsStaysAtItsEnd() {
        playMovie("Carrera Letal")
        // 0.9995 of 5_400_000 ms is 5_397_300 ms, under 3 s from the end, so the 6 s settle runs
        // playback past the end.
        seek(0.9995f)
        settle(6000)
        compose.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        // The time stays at the full length instead of jumping back to zero.
        waitForText("1:30:00 / 1:30:00")
    }

    @Test
    fun aSavedPositionPastTheEndStartsFromTheBeginning() {
        // 9_000_000 ms is past the 5_400_000 ms length, so resuming starts from 0:00.
        database { it.watchHistoryDao().upsert(WatchHistory(1002, "Carrera Letal", "movie", 9_000_000, 5_400_000)) }
        playMovie("Carrera Letal", "Continuar")
        waitForText("0:0", substring = true)
    }

    @Test
    fun anEpisodeNearItsEndOffersTheNextOneAndMovesOn() {
        login()
        clickText("Series")
        clickText("La Casa Oscura")
        clickText("El regreso", substring = true)
        settle(2500)
        seek(0.99f)
        settle(1500)
        waitForText("Siguiente episodio")
        waitForText("La llave")
        // Running the clock 11 s lets the offer run out and the player move on to La llave without
        // a click.
        compose.mainClock.advanceTimeBy(11_000)
        settle(1500)
        waitForNoText("Siguiente episodio")
        waitForText("La llave")
    }

    @Test
    fun aStreamThatCantOpenShowsTheReconnectingView() {
        val movies = Stub.server.data.getAsJsonArray("vod_streams")
        login()
        clickText("Películas")
        clickText("Carrera Letal")
        val removed = movies.first { it.asJsonObject.get("stream_id").asInt == 1002 }
        movies.remove(removed)
        try {
            clickText("Reproducir")
            settle(2000)
            waitForText("Reconectando...")
        } finally {
            movies.add(removed)
        }
    }
}
