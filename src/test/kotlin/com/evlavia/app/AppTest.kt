package com.evlavia.app

import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evlavia.app.data.preferences.SessionPreferences
import com.evlavia.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.robolectric.annotation.Config

/**
 * Base of the tests that start the app: the stub server in-process, a signed-out session, a
 * TV-sized screen, and the real MainActivity from the real manifest.
 */
@Config(qualifiers = "w960dp-h540dp-land-television")
abstract class AppTest {
    init {
        Stub.server
        // The DataStore lives as long as the test JVM, so each test starts signed out.
        runBlocking { SessionPreferences(ApplicationProvider.getApplicationContext()).clearSession() }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    /** Clicks the first clickable node showing [text] (scrolled into view when it can be). */
    fun clickText(text: String, substring: Boolean = false) {
        val matcher = hasText(text, substring) and hasClickAction()
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        val node = compose.onAllNodes(matcher)[0]
        runCatching { node.performScrollTo() }
        node.performClick()
        compose.waitForIdle()
    }

    fun nodes(text: String, substring: Boolean = false): SemanticsNodeInteractionCollection =
        compose.onAllNodesWithText(text, substring)

    /** Types into the login field labelled [label]. */
    fun typeInto(label: String, value: String) {
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    }

    /** Logs in through the login screen and waits for Home. */
    fun login(user: String = "demo", pass: String = "demo123") {
        waitForText("Ingresar")
        typeInto("Usuario", user)
        typeInto("Contraseña", pass)
        clickText("Ingresar")
        waitForText("Live TV")
    }
}
