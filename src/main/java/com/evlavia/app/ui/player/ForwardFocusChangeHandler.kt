/*
 * Writes the focus state of the forward control into fwFocused on each focus change.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class ForwardFocusChangeHandler(private val fwFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) { fwFocused.value = it.isFocused }
}
