/*
 * Focus callback object that passes the held epFocused state and each new FocusState.isFocused
 * value to PlayerScreenEpisodes.setEpisodeFocused.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class EpisodeFocusChanged(private val epFocused: MutableState<Boolean>) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        PlayerScreenEpisodes.setEpisodeFocused(epFocused, focusState.isFocused)
    }
}
