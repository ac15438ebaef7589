/*
 * Writes the focus state of the next-episode control into nextEpFocused whenever focus changes.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class NextEpisodeFocusChangeHandler(private val nextEpFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) { nextEpFocused.value = it.isFocused }
}
