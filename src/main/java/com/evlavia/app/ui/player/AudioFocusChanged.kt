/*
 * Focus callback object that passes the held audioFocused state and each new FocusState.isFocused
 * value to PlayerScreenStates.setAudioFocused.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class AudioFocusChanged(private val audioFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        PlayerScreenStates.setAudioFocused(audioFocused, focusState.isFocused)
    }
}
