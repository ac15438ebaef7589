/*
 * Focus callback for one channel row, mirroring its focus into isFocused.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ChannelFocusHandler(
    private val index: Int,
    private val isFocused: MutableState<Boolean>,
    private val focusedChannelIndex: MutableState<Int>
) : (FocusState) -> Unit {
    override operator fun invoke(it: FocusState) {
        isFocused.value = it.isFocused
        // Only gaining focus writes the index, so losing focus leaves the last focused row
        // recorded.
        if (it.isFocused) {
            focusedChannelIndex.value = index
        }
    }
}
