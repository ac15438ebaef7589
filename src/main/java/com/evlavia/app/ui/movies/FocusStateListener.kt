/*
 * Focus-change callback that copies the current focused flag into a shared mutable state for other
 * code to read.
 */
package com.evlavia.app.ui.movies

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusStateListener(private val isFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        isFocused.value = state.isFocused
    }
}
