/*
 * Supplies a fixed progress value as a callable, clamped on each call.
 */
package com.evlavia.app.ui.series

private class EpisodeProgressProvider(private val progress: Float) : () -> Float {
    /**
     * E.g. 1.3 returns 1f and -0.2 returns 0f.
     */
    override fun invoke(): Float = progress.coerceIn(0f, 1f)
}
