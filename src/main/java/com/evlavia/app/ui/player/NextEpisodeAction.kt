/*
 * Invokes the optional next-episode callback, and does nothing when it is null.
 */
package com.evlavia.app.ui.player

private class NextEpisodeAction(private val onNextEpisode: (() -> Unit)?) : () -> Unit {
    override fun invoke() = onNextEpisode?.invoke() ?: Unit
}
