/*
 * Base class for Robolectric tests that launch MainActivity on a TV-sized landscape screen.
 * Construction references the stub server and clears the stored session before the compose rule is
 * created, so each test starts signed out. Helpers drive the UI as the remote would: they wait for
 * text, scrolling lists when needed, send OK or long-press actions, and step real time and the
 * compose clock together. login chains these helpers into the sign-in flow, and leavePlayer uses
 * the keep-screen-on flag to tell when the player is still open.
 */
package com.evlavia.app

import android.content.Context
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evlavia.app.data.local.AppDatabase
import com.evlavia.app.data.preferences.SessionPreferences
import com.evlavia.app.di.DatabaseModule
import com.evlavia.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.robolectric.annotation.Config

/**
 * Base of the tests that start the app: the stub server in-process, a signed-out session, a
 * TV-sized screen, and the real MainActivity from the real manifest.
 */
@Config(qualifiers = "w960dp-h540dp-land-television")
abstract class AppTest {
    /**
     * A getter, so each use reads the application context of the current test.
     */
    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Each read builds a new SessionPreferences over that context.
     */
    val prefs get() = SessionPreferences(context)

    /** A second handle on the app's database file, to seed it before start or read what it stored. */
    fun <T> database(block: suspend (AppDatabase) -> T): T {
        // Opens its own database handle through the app's provider and closes it in finally, even
        // when block throws.
        val db = DatabaseModule.provideDatabase(context)
        return try { runBlocking { block(db) } } finally { db.close() }
    }

    init {
        // Referencing the server here ensures it exists before the activity starts. This init
        // block sits above the rule, so it runs first in construction order.
        Stub.server
        // The DataStore lives as long as the test JVM, so each test starts signed out.
        runBlocking { prefs.clearSession() }
    }

    /**
     * The rule launches the real MainActivity before each test and is the handle every helper
     * uses.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** Waits for [text], scrolling the screen's lists to it when it lies past their visible part. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) = try {
        // Polls until the text is found or the timeout passes. On failure it prints the semantics
        // tree to 30 levels and rethrows.
        compose.waitUntil(timeoutMs) {
            // Each poll first checks nodes already on screen, then tries to scroll a list to the
            // text. Text that only appears after scrolling is still found.
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() || scrollTo(hasText(text, substring))
        }
    } catch (e: Throwable) { println("Screen when \"$text\" did not show: " + compose.onRoot().printToString(maxDepth = 30)); throw e }

    private fun scrollTo(matcher: SemanticsMatcher): Boolean {
        // Every node able to scroll to a child counts as a list. These are tried in order until
        // one brings the match into the tree.
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        // runCatching skips lists that throw because they lack the node. any stops at the first
        // list after which the matcher finds a node.
        return (0 until lists.fetchSemanticsNodes().size).any { i ->
            runCatching { lists[i].performScrollToNode(matcher) }.isSuccess &&
                compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Presses OK on the first clickable node showing [text], as the remote does on a focused item. */
    fun clickText(text: String, substring: Boolean = false, within: SemanticsMatcher? = null) {
        // A node counts when its text or its content description contains the label.
        val named = hasText(text, substring) or hasContentDescription(text, substring)
        // With within set, the node must also have a sibling matching it. Without within, the last
        // term repeats named and adds no condition.
        val matcher = named and hasClickAction() and (within?.let { hasAnySibling(it) } ?: named)
        waitForText(text, substring)
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // The OnClick action goes to the first match, not a touch at its position, which is how
        // the remote's OK reaches a focused item.
        compose.onAllNodes(matcher)[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** Lets background loads arrive: real time for the server and the player, test time for effects. */
    fun settle(ms: Long = 1500) = repeat((ms / 100).toInt()) {
        Thread.sleep(100)
        // The compose clock is advanced by hand, because sleeping alone does not move test time
        // for animations and effects.
        compose.mainClock.advanceTimeBy(100)
        compose.waitForIdle()
    }

    /**
     * Sends OnLongClick to the first clickable node with the text. Unlike clickText, it does not
     * scroll to find it.
     */
    fun longClickText(text: String, substring: Boolean = false) {
        val matcher = hasText(text, substring) and hasClickAction()
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(matcher)[0].performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitForIdle()
    }

    /**
     * Uses a real click gesture on the first node with this content description, not a semantics
     * action.
     */
    fun clickDescription(description: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription(description)[0].performClick()
        compose.waitForIdle()
    }

    /**
     * Waits up to 10 seconds for every node with the text to disappear.
     */
    fun waitForNoText(text: String, substring: Boolean = false) =
        compose.waitUntil(10_000) { nodes(text, substring).fetchSemanticsNodes().isEmpty() }

    /**
     * Fails right away if any node shows the text, without waiting.
     */
    fun assertNoText(text: String, substring: Boolean = false) =
        assertEquals("\"$text\" is shown", 0, nodes(text, substring).fetchSemanticsNodes().size)

    /**
     * Sends Back through the activity's dispatcher, so registered back handlers run as they would
     * for the remote.
     */
    fun back() = compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The player keeps the screen on while it is shown. */
    fun keepsScreenOn(): Boolean {
        var on = false
        // onActivity runs on the main thread before it returns, so on already holds the flag when
        // it is read.
        compose.activityRule.scenario.onActivity { on = it.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0 }
        return on
    }

    /** Back out of the player: its first Back only hides the controls. */
    fun leavePlayer() = repeat(3) {
        // Up to three Backs, sent only while the flag is still set, so once the player is gone the
        // remaining steps do nothing.
        if (keepsScreenOn()) back()
        compose.waitForIdle()
    }

    fun nodes(text: String, substring: Boolean = false): SemanticsNodeInteractionCollection =
        compose.onAllNodesWithText(text, substring)

    /** Types into the login field labelled [label]. */
    fun typeInto(label: String, value: String) {
        // Finds the editable field that carries the label text and replaces its whole content with
        // value.
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    }

    /** Logs in through the login screen and waits for Home. */
    fun login(user: String = "demo", pass: String = "demo123", expect: String = "Live TV") {
        // Waits for the login button before typing, so the fields exist, then waits for expect to
        // confirm Home loaded.
        waitForText("Ingresar")
        typeInto("Usuario", user)
        typeInto("Contraseña", pass)
        clickText("Ingresar")
        waitForText(expect)
    }
}
