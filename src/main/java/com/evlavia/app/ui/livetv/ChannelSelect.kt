/*
 * Click action for one channel row: selects the stream at its index, then hides the sidebar.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.runtime.MutableState

internal class ChannelSelect(
    private val viewModel: LiveTvViewModel,
    private val index: Int,
    private val showSidebar: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        viewModel.selectStream(index)
        showSidebar.value = false
    }
}
