/*
 * Key handler for the channel list: OK selects the focused channel, left and right step the
 * category, and Back hides the sidebar. The channel index is read from focusedChannelIndex, while
 * okKeyDown and longPressHandled carry the state of one OK press from its KeyDown to its KeyUp.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ChannelKeyHandler(
    private val viewModel: LiveTvViewModel,
    private val okKeyDown: MutableState<Boolean>,
    private val longPressHandled: MutableState<Boolean>,
    private val focusedChannelIndex: MutableState<Int>,
    private val showSidebar: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        // OK selects the focused channel on release, unless a long press already handled it
        if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
            when (event.type) {
                KeyEventType.KeyDown -> {
                    // Repeated KeyDown events while the key is held are ignored, so
                    // longPressHandled is reset only at the start of a new press.
                    if (!okKeyDown.value) {
                        okKeyDown.value = true
                        longPressHandled.value = false
                    }
                    return true
                }
                KeyEventType.KeyUp -> {
                    okKeyDown.value = false
                    if (!longPressHandled.value) {
                        viewModel.selectStream(focusedChannelIndex.value)
                        showSidebar.value = false
                    }
                    return true
                }
            }
        }

        // Other keys act only on KeyDown; their KeyUp events, and OK events of other types, end in
        // false.
        if (event.type == KeyEventType.KeyDown) {
            return when (event.key) {
                Key.DirectionLeft -> {
                    viewModel.selectCategoryWithSkip(-1)
                    true
                }
                Key.DirectionRight -> {
                    viewModel.selectCategoryWithSkip(1)
                    true
                }
                Key.Back -> {
                    showSidebar.value = false
                    true
                }
                else -> false
            }
        }
        return false
    }
}
