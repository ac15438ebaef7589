/*
 * Mirrors each focus change into the shared play/pause flag, so composables reading it track
 * focus.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class PlayPauseFocusListener(
    private val ppFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(f: FocusState) {
        ppFocused.value = f.isFocused
    }
}
