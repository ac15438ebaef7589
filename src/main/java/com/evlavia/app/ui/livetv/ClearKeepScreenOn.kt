/*
 * Effect disposal that clears the window's keep-screen-on flag; a null activity or window makes it
 * a no-op.
 */
package com.evlavia.app.ui.livetv

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class ClearKeepScreenOn(
    private val activity: Activity?
) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
