/*
 * On dispose, clears FLAG_KEEP_SCREEN_ON from the activity window. A null activity or window makes
 * this a no-op.
 */
package com.evlavia.app.ui.player

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class KeepScreenOnDisposable(private val activity: Activity?) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
