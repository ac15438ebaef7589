/*
 * Action that asks the view model to toggle favorite for the stream at index.
 */
package com.evlavia.app.ui.livetv

internal class FavoriteToggle(
    private val viewModel: LiveTvViewModel,
    private val index: Int
) : () -> Unit {
    override operator fun invoke() {
        viewModel.toggleFavoriteForStream(index)
    }
}
