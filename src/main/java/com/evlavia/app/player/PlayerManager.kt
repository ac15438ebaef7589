/*
 * Builds and holds one libVLC MediaPlayer per URL inside Compose, and exposes its buffering and
 * error flags as Compose state. The composable makes the Media with caching options chosen by
 * whether the URL looks live. It then sets an event listener that updates the flags and, on an
 * error or the end of a live stream, swaps in a fresh Media on a background thread and plays
 * again. Playback starts only once both a video and a subtitle SurfaceView have been handed in
 * through the returned setters. When the player leaves composition, the listener is removed, the
 * views are detached, and the player is stopped and released off the calling thread.
 */
package com.evlavia.app.player

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.SurfaceView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.evlavia.app.data.preferences.SessionPreferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

private const val TAG = "XUI_PLAYER"

/**
 * Composable that manages the lifecycle of a VLC player.
 * Returns a VlcPlayerState that can be used to attach SurfaceViews.
 */
@Composable
fun rememberVlcPlayer(url: String): VlcPlayerState? {
    val context = LocalContext.current
    // Both flags are remembered without a key, so they outlive a URL change and are shared by
    // every player this call builds; the listener writes them from VLC's event callbacks.
    val isBufferingState = remember { mutableStateOf(false) }
    val hasErrorState = remember { mutableStateOf(false) }

    // Fetched once and kept for the life of this composition, even across URL changes.
    val libVLC = remember {
        VlcSingleton.get(context)
    }

    // This returns before remember(url) and DisposableEffect run, so no player is built and
    // nothing needs disposing.
    if (libVLC == null || url.isBlank()) {
        hasErrorState.value = true
        return null
    }

    // Keyed on url: a new URL builds a new player, and because the new state object is a new
    // DisposableEffect key, the old player is released.
    val playerState = remember(url) {
        try {
            Log.i(TAG, "Creating VLC player for: $url")
            isBufferingState.value = true
            hasErrorState.value = false

            val isLive = url.contains("/live/") || url.endsWith(".ts") ||
                    url.contains("/Canal.php") || url.contains("/play.php") ||
                    url.contains("/Redirect.php") || url.contains("/Btv/") ||
                    url.contains("/V11/") || url.contains("/Rocketv/") ||
                    url.contains("/Rocktv/") || url.contains("restreamstalkertv.com")
            // For live: buffer from preferences, clamped to 1-15s
            val bufferMs = if (isLive) {
                // runBlocking holds the composing thread while the preference is read. Worked
                // cases: "20000" becomes 15000, "500" becomes 1000, and "abc" fails toIntOrNull
                // and falls back to 8000.
                runBlocking {
                    SessionPreferences(context).getLiveBufferMs().toIntOrNull()?.coerceIn(1000, 15000) ?: 8000
                }
            } else 4000

            val media = Media(libVLC, Uri.parse(url))
            media.setHWDecoderEnabled(false, false)

            if (!isLive) {
                media.addOption(":network-caching=4000")
                media.addOption(":live-caching=4000")
            } else {
                media.addOption(":network-caching=$bufferMs")
                media.addOption(":live-caching=$bufferMs")
            }
            // File caching stays at 4000 ms whatever the stream type.
            media.addOption(":file-caching=4000")

            // Stability options
            media.addOption(":clock-jitter=0")
            media.addOption(":clock-synchro=0")
            media.addOption(":no-drop-late-frames")
            media.addOption(":no-skip-frames")

            // HTTP reconnect
            media.addOption(":http-reconnect")
            media.addOption(":http-user-agent=EvlaVia/1.0")

            // Seeking
            media.addOption(":input-fast-seek")

            // Software decoding
            media.addOption(":avcodec-hw=none")
            media.addOption(":avcodec-fast")
            media.addOption(":avcodec-threads=0") // auto threads

            val mp = MediaPlayer(libVLC)
            mp.setMedia(media)
            // Only this local handle is dropped; the player goes on using the media it was given.
            media.release()

            // Track playback position to seek back after a retry
            var lastPosition = 0L

            // Auto-retry state
            var retryCount = 0
            val maxRetries = 20

            mp.setEventListener { event ->
                when (event.type) {
                    MediaPlayer.Event.Buffering -> {
                        val pct = event.buffering
                        // For example, 42.5 gives buffering true, while 100 gives false, clears
                        // the error and resets retryCount.
                        isBufferingState.value = pct < 100f
                        if (pct >= 100f) {
                            hasErrorState.value = false
                            retryCount = 0
                        }
                        Log.d(TAG, "Buffering: $pct%")
                    }
                    MediaPlayer.Event.Playing -> {
                        isBufferingState.value = false
                        hasErrorState.value = false
                        retryCount = 0
                        Log.i(TAG, "Playing")
                    }
                    MediaPlayer.Event.Paused -> {
                        Log.i(TAG, "Paused")
                    }
                    MediaPlayer.Event.Stopped -> {
                        isBufferingState.value = false
                        Log.i(TAG, "Stream stopped")
                    }
                    MediaPlayer.Event.EncounteredError -> {
                        // The logged count is the value before this attempt's increment.
                        Log.e(TAG, "VLC encountered error, will retry ($retryCount/$maxRetries)...")
                        if (retryCount < maxRetries) {
                            retryCount++
                            hasErrorState.value = true
                            isBufferingState.value = true
                            // Each retry runs on its own thread, so the sleep does not block VLC's
                            // event callback.
                            Thread {
                                try {
                                    // Wait longer with each retry, up to 8s
                                    val delayMs = (retryCount * 1500L).coerceAtMost(8000L)
                                    Thread.sleep(delayMs)
                                    val retryMedia = Media(libVLC, Uri.parse(url))
                                    retryMedia.setHWDecoderEnabled(false, false)
                                    // Retry media always uses 8000 ms caching, whatever bufferMs
                                    // or the live check gave. It also leaves out :avcodec-hw=none
                                    // and :file-caching.
                                    retryMedia.addOption(":network-caching=8000")
                                    retryMedia.addOption(":live-caching=8000")
                                    retryMedia.addOption(":clock-jitter=0")
                                    retryMedia.addOption(":clock-synchro=0")
                                    retryMedia.addOption(":no-drop-late-frames")
                                    retryMedia.addOption(":no-skip-frames")
                                    retryMedia.addOption(":http-reconnect")
                                    retryMedia.addOption(":http-user-agent=EvlaVia/1.0")
                                    retryMedia.addOption(":input-fast-seek")
                                    retryMedia.addOption(":avcodec-fast")
                                    retryMedia.addOption(":avcodec-threads=0")
                                    mp.setMedia(retryMedia)
                                    retryMedia.release()
                                    // With a known position, play starts first and setTime follows
                                    // after a 500 ms pause; from 0 it just plays from the start.
                                    if (lastPosition > 0) {
                                        mp.play()
                                        Thread.sleep(500) // brief delay before seek
                                        mp.setTime(lastPosition)
                                    } else {
                                        mp.play()
                                    }
                                    Log.i(TAG, "Retrying playback from pos=$lastPosition (attempt $retryCount)")
                                } catch (e: Exception) {
                                    Log.e(TAG, "Retry failed", e)
                                }
                            }.start()
                        }
                    }
                    MediaPlayer.Event.TimeChanged -> {
                        // mp.time is in milliseconds; this value is what the error retry seeks
                        // back to.
                        lastPosition = mp.time
                    }
                    MediaPlayer.Event.EndReached -> {
                        Log.i(TAG, "EndReached (live: $isLive, reconnects $retryCount/$maxRetries)")
                        // Only a live stream reconnects; a movie or an episode stops at its end.
                        if (isLive && retryCount < maxRetries) {
                            retryCount++
                            hasErrorState.value = false
                            isBufferingState.value = true
                            Thread {
                                try {
                                    Thread.sleep(1500)
                                    val retryMedia = Media(libVLC, Uri.parse(url))
                                    retryMedia.setHWDecoderEnabled(false, false)
                                    retryMedia.addOption(":network-caching=8000")
                                    retryMedia.addOption(":live-caching=8000")
                                    retryMedia.addOption(":clock-jitter=0")
                                    retryMedia.addOption(":clock-synchro=0")
                                    retryMedia.addOption(":no-drop-late-frames")
                                    retryMedia.addOption(":no-skip-frames")
                                    retryMedia.addOption(":http-reconnect")
                                    retryMedia.addOption(":http-user-agent=EvlaVia/1.0")
                                    retryMedia.addOption(":avcodec-fast")
                                    retryMedia.addOption(":avcodec-threads=0")
                                    mp.setMedia(retryMedia)
                                    retryMedia.release()
                                    mp.play()
                                    Log.i(TAG, "Live reconnect attempt $retryCount")
                                } catch (e: Exception) {
                                    Log.e(TAG, "Live reconnect failed", e)
                                }
                            }.start()
                        } else {
                            // At the end of a movie or an episode, or once retries are used up,
                            // buffering is cleared so the UI stops waiting. The error flag is left
                            // unchanged.
                            isBufferingState.value = false
                            Log.w(TAG, "Stream ended")
                        }
                    }
                }
            }

            // Shared holders let each setter see the surface the other one stored; whichever
            // setter runs second triggers the attach.
            val videoSurfaceRef = Ref.ObjectRef<SurfaceView>()
            val subtitleSurfaceRef = Ref.ObjectRef<SurfaceView>()

            val setVideoSurface: (SurfaceView) -> Unit = { sv ->
                videoSurfaceRef.element = sv
                tryAttachAndPlay(videoSurfaceRef, subtitleSurfaceRef, mp, context)
            }
            val setSubtitleSurface: (SurfaceView) -> Unit = { sv ->
                subtitleSurfaceRef.element = sv
                tryAttachAndPlay(videoSurfaceRef, subtitleSurfaceRef, mp, context)
            }

            VlcPlayerState(
                mediaPlayer = mp,
                libVLC = libVLC,
                setVideoSurface = setVideoSurface,
                setSubtitleSurface = setSubtitleSurface,
                isBuffering = isBufferingState,
                hasError = hasErrorState,
            )
        } catch (e: Throwable) {
            Log.e(TAG, "Failed to create VLC player", e)
            hasErrorState.value = true
            isBufferingState.value = false
            null
        }
    }

    if (playerState == null) {
        return null
    }

    // onDispose runs when the caller leaves composition or when playerState changes because the
    // URL changed.
    DisposableEffect(playerState) {
        onDispose {
            Log.i(TAG, "Releasing VLC player")
            val mp = playerState.mediaPlayer
            // The listener is removed first so teardown events neither change the flags nor start
            // a new retry.
            mp.setEventListener(null)
            try {
                mp.detachViews()
            } catch (_: Exception) {}

            // stop and release run on a new thread, so the dispose callback returns without
            // waiting for them.
            Thread {
                try {
                    mp.stop()
                    mp.release()
                } catch (e: Exception) {
                    Log.w(TAG, "Error releasing player", e)
                }
            }.start()
        }
    }

    return playerState
}

/**
 * Attaches the two surfaces and starts playback, and does nothing until both refs are set. Once
 * views are attached, later calls do nothing, so handing in a new surface does not reattach it.
 */
private fun tryAttachAndPlay(
    videoSurface: Ref.ObjectRef<SurfaceView>,
    subtitleSurface: Ref.ObjectRef<SurfaceView>,
    mp: MediaPlayer,
    context: Context,
) {
    val vs = videoSurface.element ?: return
    val ss = subtitleSurface.element ?: return

    try {
        val vout = mp.getVLCVout()
        if (!vout.areViewsAttached()) {
            vout.setVideoView(vs)
            vout.setSubtitlesView(ss)

            val dm = context.resources.displayMetrics
            // The window size comes from the full display, e.g. 1920x1080, not from the
            // SurfaceView's own size.
            vout.setWindowSize(dm.widthPixels, dm.heightPixels)
            vout.attachViews()
            mp.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT)
            // This play call is the first start of playback; until it runs, the player has media
            // but is not playing.
            mp.play()
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error attaching views", e)
    }
}
