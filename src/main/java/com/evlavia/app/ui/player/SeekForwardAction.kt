/*
 * Jumps the player 10 seconds ahead, clamped to the media length, and mirrors the new time into
 * currentTime.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableLongState
import org.videolan.libvlc.MediaPlayer

internal class SeekForwardAction(
    private val mp: MediaPlayer,
    private val currentTime: MutableLongState
) : () -> Unit {
    override fun invoke() {
        val len = mp.length
        // An unknown or non-positive length means there is nothing to clamp against, so nothing
        // happens.
        if (len <= 0) return
        // For example, at 95000 ms in a 100000 ms video, 105000 is clamped to 100000.
        val newTime = (mp.time + 10_000).coerceAtMost(len)
        mp.setTime(newTime)
        currentTime.longValue = newTime
    }
}
