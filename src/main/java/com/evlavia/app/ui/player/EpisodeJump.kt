/*
 * Click action that asks onJumpToEpisode to switch to index, doing nothing when index is already
 * current or the callback is null.
 */
package com.evlavia.app.ui.player

class EpisodeJump(
    private val index: Int,
    private val currentEpisodeIndex: Int,
    private val onJumpToEpisode: ((Int) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        if (index != currentEpisodeIndex) onJumpToEpisode?.invoke(index)
    }
}
