/*
 * Mirrors each focus change into the shared previous-episode flag that PrevEpisodeIcon reads for
 * its tint.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class PrevEpisodeFocusListener(
    private val prevEpFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(f: FocusState) {
        prevEpFocused.value = f.isFocused
    }
}
