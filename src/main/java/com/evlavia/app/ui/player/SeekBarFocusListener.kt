/*
 * Mirrors focus into the flag SeekBarKeyHandler checks before handling left/right keys.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SeekBarFocusListener(
    private val seekBarFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(f: FocusState) {
        seekBarFocused.value = f.isFocused
    }
}
