/*
 * Robolectric test that starts the app like a run and optionally logs in and clicks through
 * screens chosen by system properties. It then prints every text in the semantics tree, together
 * with the stub server's base URL, and writes a PNG of the window. The text dump and the
 * screenshot record the same final screen.
 */
package com.evlavia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the stub server starts, Robolectric launches MainActivity from the
 * manifest, and the screen's text is printed and saved with a screenshot in target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        waitForText("Ingresar")
        // -Dstart.user=… -Dstart.pass=… log in first; -Dstart.open=A>B… then clicks those texts in turn.
        System.getProperty("start.user")?.let { login(it, System.getProperty("start.pass").orEmpty()); settle(3000) }
        // Each step is matched as a substring and clicked, and is followed by three seconds of
        // settling.
        System.getProperty("start.open")?.split('>')?.forEach { clickText(it, substring = true); settle(3000) }
        val root = compose.onRoot().fetchSemanticsNode()
        println("---- EvlaVia: ${Stub.server.baseUrl} ----")
        printTexts(root)
        val png = File("target/screen.png")
        // The decor view is drawn into a bitmap of its own size on the UI thread, where views may
        // be drawn.
        compose.runOnUiThread {
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality argument 100 has no effect.
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("---- screenshot: ${png.absolutePath} ----")
    }

    /**
     * Depth first, parents before children. Editable field contents are printed in brackets to set
     * them apart from plain text.
     */
    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("[${it.text}]") }
        node.children.forEach { printTexts(it) }
    }
}
