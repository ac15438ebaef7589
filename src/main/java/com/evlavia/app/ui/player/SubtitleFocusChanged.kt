/*
 * Focus callback object that passes the held subFocused state and each new FocusState.isFocused
 * value to PlayerScreenStates.setSubFocused.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class SubtitleFocusChanged(private val subFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        PlayerScreenStates.setSubFocused(subFocused, focusState.isFocused)
    }
}
