/*
 * Mirrors each focus change into the shared rewind flag that RewindIcon reads for its tint.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class RewindFocusListener(
    private val rwFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(f: FocusState) {
        rwFocused.value = f.isFocused
    }
}
