/*
 * Hands out one process-wide LibVLC, built lazily under a lock from the application context; a
 * build that throws is logged and returns null, and the next call tries again.
 */
package com.evlavia.app.player

import android.content.Context
import android.util.Log
import org.videolan.libvlc.LibVLC

/** One LibVLC for the whole process, built on first use and never released. */
object VlcSingleton {
    private var libVLC: LibVLC? = null

    /** Null when LibVLC can't start on this device. */
    @Synchronized
    fun get(context: Context): LibVLC? = libVLC ?: try {
        LibVLC(context.applicationContext, arrayListOf())
            .also { libVLC = it }
    } catch (e: Throwable) {
        Log.e("XUI_PLAYER", "LibVLC init failed", e)
        null
    }
}
