/*
 * Action that passes -1 to the view model's selectCategoryWithSkip.
 */
package com.evlavia.app.ui.livetv

internal class SelectPreviousCategory(private val viewModel: LiveTvViewModel) : () -> Unit {
    override operator fun invoke() {
        viewModel.selectCategoryWithSkip(-1)
    }
}
