/*
 * Copies whether the target is focused into the shared castFocused flag on each focus change.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class CastFocusChangeHandler(private val castFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) { castFocused.value = it.isFocused }
}
