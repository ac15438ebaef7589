/*
 * Sets showCastDialog to true, so composables reading that flag see the dialog as open.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState

internal class OpenCastDialogAction(private val showCastDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showCastDialog.value = true }
}
