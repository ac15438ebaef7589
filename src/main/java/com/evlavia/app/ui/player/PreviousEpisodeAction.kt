/*
 * Requests the episode one before currentEpisodeIndex, for example 3 requests 2. A null callback
 * makes it do nothing.
 */
package com.evlavia.app.ui.player

private class PreviousEpisodeAction(
    private val onJumpToEpisode: ((Int) -> Unit)?,
    private val currentEpisodeIndex: Int
) : () -> Unit {
    override fun invoke() = onJumpToEpisode?.invoke(currentEpisodeIndex - 1) ?: Unit
}
