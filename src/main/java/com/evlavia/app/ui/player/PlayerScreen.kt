/*
 * Renders a full-screen libVLC video player in Compose that works with both touch and
 * remote-control keys. rememberVlcPlayer supplies the player and its buffering and error states. A
 * one-second poll copies time, length, play state and track lists from the player into Compose
 * state, and the overlay, seek bar, track menus and next-episode popup all read that state. Seeks
 * and track changes write to the player and to the same state at once, so the display does not
 * wait for the next poll. Resume, periodic saving and the final save go through PlayerViewModel,
 * and saving is set up only after the resume step has finished.
 */
package com.evlavia.app.ui.player

import android.app.Activity
import android.graphics.PixelFormat
import android.view.SurfaceView
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.platform.LocalContext
import com.evlavia.app.player.rememberVlcPlayer
import com.evlavia.app.ui.theme.XuiCyan
import kotlinx.coroutines.delay
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IMedia

/**
 * Shows the stream, or an error screen if the player cannot be created. onBack runs when back is
 * pressed with nothing left to close. onNextEpisode serves the next-episode button and the end of
 * the popup countdown. onJumpToEpisode receives a playlist index, and when it is null the episode
 * row is hidden. Playlist data comes from EpisodePlaylist, not from parameters.
 */
@Composable
fun PlayerScreen(
    title: String,
    streamUrl: String,
    onBack: (() -> Unit)? = null,
    onLeftPressed: (() -> Unit)? = null,
    onRightPressed: (() -> Unit)? = null,
    onNextEpisode: (() -> Unit)? = null,
    onJumpToEpisode: ((Int) -> Unit)? = null,
    playerViewModel: PlayerViewModel = hiltViewModel()
) {
    // The context is cast with as?, so outside an Activity this is null and the safe calls below
    // skip the window flag.
    val activity = LocalContext.current as? Activity
    // Keep the screen on while the player is shown
    DisposableEffect(Unit) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The effect is keyed on Unit, so the flag is added once, and the disposable returned here
        // is what runs when the screen leaves composition.
        KeepScreenOnDisposable(activity)
    }
    // A null result means the player could not be set up; the branch below shows an error screen
    // and returns before any player state is created.
    val vlcState = rememberVlcPlayer(streamUrl)
    if (vlcState == null) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    "Error al iniciar el reproductor",
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.height(16.dp))
                // Only the first 80 characters of the URL are shown, which keeps the line short
                // for long stream addresses.
                Text(
                    "URL: ${streamUrl.take(80)}",
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(16.dp))
                Button(onClick = { onBack?.invoke() }) {
                    Text("Volver")
                }
            }
        }
        // On the error screen, back calls onBack just like the button, and nothing happens when
        // onBack is null.
        BackHandler { onBack?.invoke() }
        return
    }
    // mp is the player that every control, effect and poll reads from and writes to; the state
    // values below mirror it for display.
    val mp = vlcState.mediaPlayer
    // Buffering and error flags are read from vlcState as State, so the spinner, its text and the
    // back handling recompose when they change.
    val isBuffering by vlcState.isBuffering
    val hasError by vlcState.hasError
    // Controls start visible and are hidden by the five-second timer below; playback is assumed to
    // be running until the first poll reads the real state.
    var controlsVisible by remember { mutableStateOf(true) }
    // Several values keep both the State object and a delegated var. The var is used inside this
    // function, and the State object is handed to helpers such as PlayPauseIcon, SeekForwardAction
    // and OpenCastDialogAction, so both sides read and write one value.
    val isPlayingState = remember { mutableStateOf(true) }
    var isPlaying by isPlayingState
    val currentTimeState = remember { mutableLongStateOf(0L) }
    var currentTime by currentTimeState
    var totalTime by remember { mutableLongStateOf(0L) }
    val showAudioMenuState = remember { mutableStateOf(false) }
    var showAudioMenu by showAudioMenuState
    val showSubtitleMenuState = remember { mutableStateOf(false) }
    var showSubtitleMenu by showSubtitleMenuState
    val showCastDialogState = remember { mutableStateOf(false) }
    var showCastDialog by showCastDialogState
    // Back is resolved in priority order. Open track menus close first. Next, while buffering with
    // hidden controls, the controls come back. Next, visible controls are hidden. Only then is
    // onBack called. Example: with the audio menu open and the controls shown, one press closes
    // the menu, a second hides the controls, and a third leaves, provided nothing is buffering.
    BackHandler(enabled = true) {
        when {
            showAudioMenu || showSubtitleMenu -> {
                showAudioMenu = false
                showSubtitleMenu = false
            }
            isBuffering && !controlsVisible -> { controlsVisible = true }
            controlsVisible -> { controlsVisible = false }
            else -> onBack?.invoke()
        }
    }
    // Replaced with a fresh array on each poll tick. The preference effects below are keyed on the
    // array size rather than the array, so they restart only when the track count changes.
    var audioTracks by remember { mutableStateOf<Array<MediaPlayer.TrackDescription>>(emptyArray()) }
    var subtitleTracks by remember { mutableStateOf<Array<MediaPlayer.TrackDescription>>(emptyArray()) }
    // -1 stands for no track here, the same value passed to setSpuTrack to turn subtitles off.
    var currentAudioTrack by remember { mutableIntStateOf(-1) }
    var currentSubtitleTrack by remember { mutableIntStateOf(-1) }
    // Filled once by the media-info step in the poll loop; while empty, their badges stay hidden.
    var videoResolutionLabel by remember { mutableStateOf("") }
    var audioCodecLabel by remember { mutableStateOf("") }
    var mediaInfoFetched by remember { mutableStateOf(false) }
    // Wall-clock time of the last track change made from this screen. For 3000 ms after it, the
    // poll does not copy the player's track ids into state, so a just-selected id is not replaced
    // by the player's reading during that window.
    var trackChangeTime by remember { mutableLongStateOf(0L) }
    // Each preference is applied at most once per screen, so later changes in track count do not
    // undo a track picked from the menu.
    var hasAppliedAudioPref by remember { mutableStateOf(false) }
    var hasAppliedSubtitlePref by remember { mutableStateOf(false) }
    LaunchedEffect(audioTracks.size) {
        // With one or no audio track there is nothing to choose. hasAppliedAudioPref is still
        // false at this point, so the effect tries again when the count changes.
        if (hasAppliedAudioPref || audioTracks.size <= 1) return@LaunchedEffect
        // A blank preference returns without setting hasAppliedAudioPref, so the lookup repeats on
        // every change in track count.
        val prefAudio = playerViewModel.getPreferredAudio().ifBlank { return@LaunchedEffect }
        // The first track in player order whose lowercased name contains the preference wins, and
        // extra spellings are accepted for the codes spa, eng and lat. Example: with preference
        // spa and the tracks English and Español 5.1, the second track wins through the espa
        // check. With lat, any name containing lat matches, which also covers latin.
        val match = audioTracks.firstOrNull { t ->
            val n = (t.name ?: "").lowercase()
            n.contains(prefAudio, ignoreCase = true) ||
                (prefAudio == "spa" && (n.contains("espa") || n.contains("spanish") || n.contains("castellano"))) ||
                (prefAudio == "eng" && (n.contains("engl") || n.contains("inglés") || n.contains("ingles"))) ||
                (prefAudio == "lat" && (n.contains("latin") || n.contains("lat")))
        }
        // The player is told to switch only when the match differs from its current track.
        // trackChangeTime is stamped first, so the poll leaves currentAudioTrack alone for the
        // next three seconds.
        if (match != null && match.id != mp.audioTrack) {
            trackChangeTime = System.currentTimeMillis()
            mp.setAudioTrack(match.id)
            currentAudioTrack = match.id
        }
        // Set even when no track matched, so the preference is tried only against the first track
        // list that has two or more entries.
        hasAppliedAudioPref = true
    }
    LaunchedEffect(subtitleTracks.size) {
        // Unlike audio, a single subtitle track is enough to act on, because the choice can also
        // be to turn subtitles off.
        if (hasAppliedSubtitlePref || subtitleTracks.isEmpty()) return@LaunchedEffect
        val prefSub = playerViewModel.getPreferredSubtitle()
        if (prefSub.isBlank()) {
            // A blank preference turns subtitles off
            if (mp.spuTrack != -1) {
                trackChangeTime = System.currentTimeMillis()
                mp.setSpuTrack(-1)
                currentSubtitleTrack = -1
            }
            // Marked as applied even when subtitles were already off, so later changes in track
            // count leave that setting alone.
            hasAppliedSubtitlePref = true
            return@LaunchedEffect
        }
        // Uses the same matching rules as the audio preference, applied to subtitle track names.
        val match = subtitleTracks.firstOrNull { t ->
            val n = (t.name ?: "").lowercase()
            n.contains(prefSub, ignoreCase = true) ||
                (prefSub == "spa" && (n.contains("espa") || n.contains("spanish") || n.contains("castellano"))) ||
                (prefSub == "eng" && (n.contains("engl") || n.contains("inglés") || n.contains("ingles"))) ||
                (prefSub == "lat" && (n.contains("latin") || n.contains("lat")))
        }
        if (match != null && match.id != mp.spuTrack) {
            trackChangeTime = System.currentTimeMillis()
            mp.setSpuTrack(match.id)
            currentSubtitleTrack = match.id
        }
        // Reached with or without a match; with no match, the player's own subtitle choice is
        // kept.
        hasAppliedSubtitlePref = true
    }
    // rootFocus is held by the outer Box, so key presses reach its preview handler while the
    // controls are hidden; focus moves to playPauseFocus when the controls appear.
    val rootFocus = remember { FocusRequester() }
    val playPauseFocus = remember { FocusRequester() }
    // Read from EpisodePlaylist on every recomposition, while nextEpisode below is taken once per
    // screen through remember.
    val playlist = EpisodePlaylist.entries
    val currentEpisodeIndex = EpisodePlaylist.currentIndex
    val episodeListState = rememberLazyListState(
        initialFirstVisibleItemIndex = 0,
        initialFirstVisibleItemScrollOffset = 0
    )
    // Taken when the screen is first composed; if it is null, the popup never shows.
    val nextEpisode = remember { EpisodePlaylist.peekNext() }
    var showNextPopup by remember { mutableStateOf(false) }
    // Countdown in seconds, overwritten from the remaining time when the popup opens.
    var nextCountdown by remember { mutableIntStateOf(15) }
    val nextBtnFocus = remember { FocusRequester() }
    // Runs on every change to the polled times, about once a second. The popup needs a next
    // episode, a handler, a length over 30 seconds, and between 1 and 60 seconds left. Example: a
    // length of 2,400,000 ms and a time of 2,355,500 ms leave 44,500 ms, so the countdown starts
    // at 44. The showNextPopup check keeps later ticks from resetting the count.
    LaunchedEffect(currentTime, totalTime) {
        if (nextEpisode != null && onNextEpisode != null && totalTime > 30000) {
            val remaining = totalTime - currentTime
            if (remaining in 1..60000 && !showNextPopup) {
                showNextPopup = true
                nextCountdown = (remaining / 1000).toInt().coerceIn(1, 60)
            }
        }
    }
    // Starts once showNextPopup turns true. The 300 ms wait gives the popup's button a chance to
    // be composed before focus is requested, and runCatching absorbs the failure if it is still
    // not attached. The count then drops by one each second and onNextEpisode is called at zero;
    // leaving the screen cancels the countdown along with the effect.
    LaunchedEffect(showNextPopup) {
        if (showNextPopup && onNextEpisode != null) {
            delay(300)
            runCatching { nextBtnFocus.requestFocus() }
            while (nextCountdown > 0) { delay(1000); nextCountdown-- }
            onNextEpisode()
        }
    }
    // Turns true once the resume step below has finished or been skipped; both the periodic save
    // and the final save wait for it.
    var resumed by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        val lastPos = playerViewModel.getLastPosition()
        // A stored position of zero or less means there is nothing to resume, so saving is enabled
        // at once.
        if (lastPos <= 0) { resumed = true; return@LaunchedEffect }
        var waitCount = 0
        // The length stays non-positive until the player reports it, so this waits in 500 ms steps
        // for at most 30 tries, about 15 seconds.
        while (mp.length <= 0 && waitCount < 30) { delay(500); waitCount++ }
        // The seek is skipped when the length never arrived or when the stored position is at or
        // past the end. Example: 600,000 ms stored in a 2,400,000 ms stream seeks to ten minutes,
        // while 2,400,000 stored starts from the beginning. resumed is set either way.
        if (mp.length > 0 && lastPos < mp.length) mp.setTime(lastPos)
        resumed = true
    }
    LaunchedEffect(resumed) {
        if (resumed) {
            // The delay sits outside runCatching, so cancelling the effect still ends the loop. A
            // failure while reading the player or saving is dropped, and the next attempt comes 15
            // seconds later.
            while (true) {
                delay(15000)
                runCatching {
                    val pos = mp.time
                    val dur = mp.length
                    // Only positive values are saved, so a tick before playback starts stores
                    // nothing.
                    if (pos > 0 && dur > 0) playerViewModel.saveProgress(pos, dur)
                }
            }
        }
    }
    // The final save on leaving skips zero or negative values and, like the periodic save, waits
    // for the resume step, so leaving before playback or the resume seek keeps the stored point.
    DisposableEffect(resumed) {
        // A DisposableEffect must return an onDispose result, so the not-yet-resumed branch
        // returns an empty one. When resumed turns true, the effect restarts and
        // SaveProgressDisposable takes over, receiving the effect scope, the player and the view
        // model.
        if (resumed) SaveProgressDisposable(this, mp, playerViewModel) else onDispose { }
    }
    // Polls the player once a second and copies time, length, play state and track lists into
    // state, while seeks also write currentTime directly. runCatching keeps one failed read from
    // ending the loop, because the delay stays outside it.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1000)
            runCatching {
                // Negative readings are clamped to zero, so the seek bar and the popup checks
                // treat an unknown length as 0.
                currentTime = mp.time.coerceAtLeast(0)
                totalTime = mp.length.coerceAtLeast(0)
                isPlaying = mp.isPlaying
                // A null track list from the player becomes an empty array.
                audioTracks = mp.audioTracks ?: emptyArray()
                subtitleTracks = mp.spuTracks ?: emptyArray()
                // Codec and resolution are read once, as soon as tracks or a length show that the
                // stream is open. If the media reports no tracks yet, mediaInfoFetched stays false
                // and the next tick tries again.
                if (!mediaInfoFetched && (audioTracks.isNotEmpty() || totalTime > 0)) {
                    val media = mp.media
                    if (media != null) {
                        val count = media.trackCount
                        if (count > 0) {
                            for (i in 0 until count) {
                                val track = media.getTrack(i)
                                if (track != null) when (track.type) {
                                    // Only the first audio track that yields a label sets
                                    // audioCodecLabel. A missing codec gives an empty label, which
                                    // leaves the slot open for a later audio track.
                                    IMedia.Track.Type.Audio -> if (audioCodecLabel.isEmpty()) audioCodecLabel = fourCCLabel(track.codec ?: "")
                                    IMedia.Track.Type.Video -> {
                                        val vt = track as? IMedia.VideoTrack
                                        val h = vt?.height ?: 0
                                        // A height maps to the highest standard step it reaches,
                                        // and a later video track overwrites an earlier one.
                                        // Example: 1440 gives 1080p, 576 gives 480p, and 360 falls
                                        // through to 360p.
                                        if (h > 0) videoResolutionLabel = when {
                                            h >= 2160 -> "4K"
                                            h >= 1080 -> "1080p"
                                            h >= 720 -> "720p"
                                            h >= 480 -> "480p"
                                            else -> "${h}p"
                                        }
                                    }
                                    else -> {}
                                }
                            }
                            mediaInfoFetched = true
                        }
                        // getMedia hands back a retained reference, released here on every tick.
                        media.release()
                    }
                }
                // Within 3000 ms of a change made on this screen, the displayed track ids stay as
                // that change set them instead of taking the player's values.
                if (System.currentTimeMillis() - trackChangeTime > 3000) {
                    currentAudioTrack = mp.audioTrack
                    currentSubtitleTrack = mp.spuTrack
                }
            }
        }
    }
    // Auto-hide timer. Any change to these keys cancels the pending delay and starts it over, so
    // the controls hide five seconds after the keys last reached the idle combination. Open menus
    // and buffering keep the controls shown.
    LaunchedEffect(controlsVisible, showAudioMenu, showSubtitleMenu, isBuffering) {
        if (controlsVisible && !showAudioMenu && !showSubtitleMenu && !isBuffering) {
            delay(5000)
            controlsVisible = false
        }
    }
    // Focus starts on the root Box, so the first key press reaches its preview handler.
    LaunchedEffect(Unit) { rootFocus.requestFocus() }
    // Moves focus when the controls appear or hide. Nothing moves while the next-episode popup is
    // shown, so its button keeps focus. The 100 ms wait lets the fading-in controls be composed
    // before play/pause is focused. The episode row then scrolls to the playing entry, a step
    // skipped when the playlist is empty or the index is negative. When the controls hide, focus
    // returns to the root.
    LaunchedEffect(controlsVisible, showNextPopup) {
        if (showNextPopup) return@LaunchedEffect
        if (controlsVisible && !showAudioMenu && !showSubtitleMenu) {
            delay(100)
            runCatching { playPauseFocus.requestFocus() }
            if (playlist.isEmpty() || currentEpisodeIndex < 0) return@LaunchedEffect
            runCatching { episodeListState.animateScrollToItem(currentEpisodeIndex) }
        } else {
            runCatching { rootFocus.requestFocus() }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(rootFocus)
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // While the controls are hidden, the first key press other than Back only brings
                // them back and is consumed. Example: Play/Pause on the remote with hidden
                // controls just shows them, and a second press toggles playback.
                if (!controlsVisible && event.key != Key.Back) {
                    controlsVisible = true
                    return@onPreviewKeyEvent true
                }
                // With a track menu open, Back closes both menus; every other key is returned
                // unconsumed and left to the focused element.
                if (showAudioMenu || showSubtitleMenu) {
                    if (event.key == Key.Back) {
                        showAudioMenu = false
                        showSubtitleMenu = false
                        return@onPreviewKeyEvent true
                    }
                    return@onPreviewKeyEvent false
                }
                when (event.key) {
                    // Back with visible controls hides them here and is consumed; with the
                    // controls hidden, it falls through to the false at the end.
                    Key.Back -> { if (controlsVisible) { controlsVisible = false; return@onPreviewKeyEvent true } }
                    // isPlaying is read back from the player right after the call rather than
                    // flipped, so the icon matches what the player reports.
                    Key.MediaPlayPause -> { if (mp.isPlaying) mp.pause() else mp.play(); isPlaying = mp.isPlaying; return@onPreviewKeyEvent true }
                }
                return@onPreviewKeyEvent false
            }
    ) {
        // The factory builds two full-size SurfaceViews in a FrameLayout: video first, then a
        // translucent subtitle surface marked as a media overlay. The overlay is drawn above the
        // video surface and its transparent pixels let the video show through. Both surfaces are
        // handed to vlcState.
        AndroidView(
            factory = { ctx ->
                FrameLayout(ctx).apply {
                    val surfaceView = SurfaceView(ctx).also {
                        it.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    }
                    addView(surfaceView)
                    val subtitleSurfaceView = SurfaceView(ctx).apply {
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        setZOrderMediaOverlay(true)
                        holder.setFormat(PixelFormat.TRANSLUCENT)
                    }
                    addView(subtitleSurfaceView)
                    vlcState.setSubtitleSurface(subtitleSurfaceView)
                    vlcState.setVideoSurface(surfaceView)
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // Present only while the controls are hidden and no cast dialog is open. With no
        // indication there is no ripple, and a tap only sets controlsVisible.
        if (!controlsVisible && !showCastDialog) {
            // Invisible layer that brings the controls back on tap
            val ip = remember { MutableInteractionSource() }
            Box(Modifier.fillMaxSize().clickable(interactionSource = ip, indication = null) { controlsVisible = true })
        }
        // Drawn over the video and under the controls overlay; the text switches to the
        // reconnecting message while hasError is true.
        if (isBuffering) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(48.dp),
                        color = CyanAccent,
                        strokeWidth = 4.dp
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        if (hasError) "Reconectando..." else "Cargando...",
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        // Tapping the dimmed background closes an open track menu first. With no menu open, it
        // hides the controls unless the cast dialog is showing.
        AnimatedVisibility(visible = controlsVisible, enter = fadeIn(), exit = fadeOut()) {
            val overlaySource = remember { MutableInteractionSource() }
            Box(
                Modifier.fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable(interactionSource = overlaySource, indication = null) {
                        if (showAudioMenu || showSubtitleMenu) {
                            showAudioMenu = false
                            showSubtitleMenu = false
                        } else if (!showCastDialog) {
                            controlsVisible = false
                        }
                    }
            ) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.weight(1f).padding(start = 8.dp)
                    )
                    // Tracks whether the cast button has focus, which drives its brighter fill and
                    // cyan border; the other transport buttons follow the same pattern, and the
                    // State object is also passed to the icon helper.
                    val castFocusedState = remember { mutableStateOf(false) }
                    var castFocused by castFocusedState
                    IconButton(
                        onClick = OpenCastDialogAction(showCastDialogState),
                        modifier = Modifier
                            .size(48.dp)
                            .onFocusChanged { castFocused = it.isFocused }
                            .background(
                                (if (castFocused) CyanAccent else Color.White).copy(alpha = if (castFocused) 0.25f else 0.12f),
                                CircleShape
                            )
                            .then(if (castFocused) Modifier.border(2.dp, CyanAccent, CircleShape) else Modifier)
                    ) {
                        // CastIcon returns a lambda that is invoked right here to draw the icon.
                        CastIcon(castFocusedState)()
                    }
                }
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The previous-episode button needs a playlist of two or more and a current
                    // index past the first entry, and it jumps to index minus one. Otherwise, with
                    // a multi-entry playlist, a 48 dp spacer takes its place so the transport
                    // buttons stay centred.
                    if (playlist.size > 1 && currentEpisodeIndex > 0) {
                        val prevEpFocusedState = remember { mutableStateOf(false) }
                        var prevEpFocused by prevEpFocusedState
                        IconButton(
                            onClick = { onJumpToEpisode?.invoke(currentEpisodeIndex - 1) },
                            modifier = Modifier
                                .size(48.dp)
                                .onFocusChanged { prevEpFocused = it.isFocused }
                                .background(
                                    (if (prevEpFocused) CyanAccent else Color.White).copy(alpha = if (prevEpFocused) 0.3f else 0.12f),
                                    CircleShape
                                )
                                .then(if (prevEpFocused) Modifier.border(2.dp, CyanAccent, CircleShape) else Modifier)
                        ) {
                            PrevEpisodeIcon(prevEpFocusedState)()
                        }
                    } else if (playlist.size > 1) {
                        Spacer(Modifier.size(48.dp))
                    }
                    val rwFocusedState = remember { mutableStateOf(false) }
                    var rwFocused by rwFocusedState
                    // Rewind moves 10 seconds back, clamped at 0, and writes currentTime directly
                    // so the seek bar moves before the next poll. Example: at 7,000 ms the target
                    // is 0, not -3,000.
                    IconButton(
                        onClick = {
                            val target = (mp.time - 10_000L).coerceAtLeast(0L)
                            mp.setTime(target)
                            currentTime = target
                        },
                        modifier = Modifier
                            .size(56.dp)
                            .onFocusChanged { rwFocused = it.isFocused }
                            .background(
                                (if (rwFocused) CyanAccent else Color.White).copy(alpha = if (rwFocused) 0.4f else 0.15f),
                                CircleShape
                            )
                            .then(if (rwFocused) Modifier.border(2.dp, CyanAccent, CircleShape) else Modifier)
                    ) {
                        RewindIcon(rwFocusedState)()
                    }
                    var ppFocused by remember { mutableStateOf(false) }
                    // This is the only button attached to playPauseFocus, so it receives focus
                    // whenever the controls appear.
                    IconButton(
                        onClick = {
                            if (mp.isPlaying) mp.pause() else mp.play()
                            isPlaying = mp.isPlaying
                        },
                        modifier = Modifier
                            .size(72.dp)
                            .onFocusChanged { ppFocused = it.isFocused }
                            .background(CyanAccent, CircleShape)
                            .then(if (ppFocused) Modifier.border(3.dp, Color.White, CircleShape) else Modifier)
                            .focusRequester(playPauseFocus)
                    ) {
                        PlayPauseIcon(isPlayingState)()
                    }
                    val fwFocusedState = remember { mutableStateOf(false) }
                    var fwFocused by fwFocusedState
                    // Forward clamps at the end and does nothing while the length is unknown.
                    IconButton(
                        onClick = SeekForwardAction(mp, currentTimeState),
                        modifier = Modifier
                            .size(56.dp)
                            .onFocusChanged { fwFocused = it.isFocused }
                            .background(
                                (if (fwFocused) CyanAccent else Color.White).copy(alpha = if (fwFocused) 0.4f else 0.15f),
                                CircleShape
                            )
                            .then(if (fwFocused) Modifier.border(2.dp, CyanAccent, CircleShape) else Modifier)
                    ) {
                        Forward10Icon(fwFocusedState)()
                    }
                    // Shown while the current index is before the last entry; unlike the previous
                    // button, it calls onNextEpisode rather than jumping by index.
                    if (playlist.size > 1 && currentEpisodeIndex < playlist.size - 1) {
                        val nextEpFocusedState = remember { mutableStateOf(false) }
                        var nextEpFocused by nextEpFocusedState
                        IconButton(
                            onClick = { onNextEpisode?.invoke() },
                            modifier = Modifier
                                .size(48.dp)
                                .onFocusChanged { nextEpFocused = it.isFocused }
                                .background(
                                    (if (nextEpFocused) CyanAccent else Color.White).copy(alpha = if (nextEpFocused) 0.3f else 0.12f),
                                    CircleShape
                                )
                                .then(if (nextEpFocused) Modifier.border(2.dp, CyanAccent, CircleShape) else Modifier)
                        ) {
                            NextEpisodeIcon(nextEpFocusedState)()
                        }
                    } else if (playlist.size > 1) {
                        Spacer(Modifier.size(48.dp))
                    }
                }
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp, vertical = 16.dp)
                ) {
                    // Fraction of the stream played, or 0 while the length is unknown. Example:
                    // 600,000 ms of 2,400,000 ms gives 0.25.
                    val progress = if (totalTime > 0) currentTime.toFloat() / totalTime else 0f
                    var seekBarFocused by remember { mutableStateOf(false) }
                    // Dragging turns the fraction back into milliseconds against totalTime, so
                    // with an unknown length of 0 every drag seeks to 0.
                    Slider(
                        value = progress,
                        onValueChange = { fraction ->
                            val target = (fraction * totalTime).toLong()
                            mp.setTime(target)
                            currentTime = target
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(if (seekBarFocused) 28.dp else 20.dp)
                            .onFocusChanged { seekBarFocused = it.isFocused }
                            .onPreviewKeyEvent { event ->
                                if (event.type != KeyEventType.KeyDown || !seekBarFocused) return@onPreviewKeyEvent false
                                // Left and Right on a focused seek bar jump 10 seconds and are
                                // consumed in the preview pass, before the Slider's own key
                                // handling sees them; other keys pass through. Backward jumps
                                // clamp at 0.
                                val step = when (event.key) {
                                    Key.DirectionLeft -> -10_000L
                                    Key.DirectionRight -> 10_000L
                                    else -> return@onPreviewKeyEvent false
                                }
                                val target = (mp.time + step).coerceAtLeast(0L)
                                mp.setTime(target)
                                currentTime = target
                                true
                            },
                        colors = SliderDefaults.colors(
                            thumbColor = if (seekBarFocused) CyanAccent else Color.White,
                            activeTrackColor = CyanAccent,
                            inactiveTrackColor = Color.White.copy(alpha = 0.3f)
                        )
                    )
                    Spacer(Modifier.height(4.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Shows the polled time and length, both 0 until the first successful
                            // poll.
                            Text(
                                "${formatTime(currentTime)} / ${formatTime(totalTime)}",
                                color = Color.White.copy(alpha = 0.8f),
                                style = MaterialTheme.typography.bodySmall
                            )
                            // Each label appears only after the media-info step has filled it, and
                            // the spacer only when at least one label exists.
                            if (videoResolutionLabel.isNotBlank() || audioCodecLabel.isNotBlank()) {
                                Spacer(Modifier.width(10.dp))
                                if (videoResolutionLabel.isNotBlank()) {
                                    Text(
                                        videoResolutionLabel,
                                        color = CyanAccent,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall,
                                        modifier = Modifier
                                            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(4.dp))
                                            .padding(horizontal = 6.dp, vertical = 2.dp)
                                    )
                                }
                                if (audioCodecLabel.isNotBlank()) {
                                    Text(
                                        audioCodecLabel,
                                        color = CyanAccent,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall,
                                        modifier = Modifier
                                            .background(Color.White.copy(alpha = 0.12f), RoundedCornerShape(4.dp))
                                            .padding(horizontal = 6.dp, vertical = 2.dp)
                                    )
                                }
                            }
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The language badge appears only when there is more than one audio
                            // track to tell apart.
                            if (audioTracks.size > 1) {
                                // The name comes from the track whose id equals currentAudioTrack;
                                // when no track matches, the name is empty and no badge is drawn.
                                val tName = audioTracks.firstOrNull { it.id == currentAudioTrack }?.name ?: ""
                                // Short language badge for the active audio track
                                val badge = when {
                                    // Checks run top to bottom and the first hit wins, so Español
                                    // Latino gives ES rather than LAT, and Inglés gives EN through
                                    // ing. A name that matches none of them shows its first six
                                    // characters, trimmed, so Track 1 shows Track.
                                    tName.contains("espa", ignoreCase = true) ||
                                        tName.contains("spa", ignoreCase = true) ||
                                        tName.contains("castellano", ignoreCase = true) -> "ES"
                                    tName.contains("english", ignoreCase = true) ||
                                        tName.contains("ing", ignoreCase = true) -> "EN"
                                    tName.contains("latin", ignoreCase = true) -> "LAT"
                                    tName.contains("french", ignoreCase = true) ||
                                        tName.contains("fran", ignoreCase = true) -> "FR"
                                    tName.contains("german", ignoreCase = true) ||
                                        tName.contains("deutsch", ignoreCase = true) -> "DE"
                                    tName.contains("portugu", ignoreCase = true) -> "PT"
                                    tName.isNotBlank() -> tName.take(6).trim()
                                    else -> null
                                }
                                if (badge != null) {
                                    Text(
                                        badge,
                                        color = CyanAccent,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.labelSmall,
                                        modifier = Modifier.padding(end = 2.dp)
                                    )
                                }
                            }
                            val audioFocusedState = remember { mutableStateOf(false) }
                            var audioFocused by audioFocusedState
                            // Each menu button closes the other menu before toggling its own, so
                            // at most one track menu is open at a time.
                            IconButton(
                                onClick = {
                                    showSubtitleMenu = false
                                    showAudioMenu = !showAudioMenu
                                },
                                modifier = Modifier
                                    .size(40.dp)
                                    .onFocusChanged { audioFocused = it.isFocused }
                                    .then(if (audioFocused) Modifier.border(2.dp, CyanAccent, CircleShape) else Modifier)
                            ) {
                                AudioMenuIcon(showAudioMenuState, audioFocusedState)()
                            }
                            val subFocusedState = remember { mutableStateOf(false) }
                            var subFocused by subFocusedState
                            IconButton(
                                onClick = {
                                    showAudioMenu = false
                                    showSubtitleMenu = !showSubtitleMenu
                                },
                                modifier = Modifier
                                    .size(40.dp)
                                    .onFocusChanged { subFocused = it.isFocused }
                                    .then(if (subFocused) Modifier.border(2.dp, CyanAccent, CircleShape) else Modifier)
                            ) {
                                SubtitleMenuIcon(showSubtitleMenuState, subFocusedState)()
                            }
                        }
                    }
                    // The episode row is shown only when a jump handler exists. Each button jumps
                    // by its index in the playlist; the episode already playing is not restarted.
                    if (playlist.isNotEmpty() && onJumpToEpisode != null) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            "Episodios",
                            color = CyanAccent,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall,
                            modifier = Modifier.padding(bottom = 4.dp)
                        )
                        LazyRow(
                            modifier = Modifier.fillMaxWidth(),
                            state = episodeListState,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Each playlist entry becomes a one-line button with its title, and
                            // the title of the playing entry is drawn in the accent colour.
                            itemsIndexed(playlist) { index, entry ->
                                Button(onClick = EpisodeJump(index, currentEpisodeIndex, onJumpToEpisode)) {
                                    Text(
                                        entry.title,
                                        color = if (index == currentEpisodeIndex) CyanAccent else Color.White,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
                // Drawn only when audio tracks exist, and entries with id -1 are left out of the
                // list. Choosing a track stamps trackChangeTime, switches the player, updates the
                // shown id and closes the menu.
                if (showAudioMenu && audioTracks.isNotEmpty()) {
                    TrackMenu(
                        "Audio",
                        audioTracks.filter { it.id != -1 }.toTypedArray(),
                        currentAudioTrack,
                        { id ->
                            trackChangeTime = System.currentTimeMillis()
                            mp.setAudioTrack(id)
                            currentAudioTrack = id
                            showAudioMenu = false
                        },
                        modifier = Modifier.align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 80.dp)
                    )
                }
                // Opens even with no subtitle tracks, because its extra callback turns subtitles
                // off by setting track -1. That action follows the same stamp, set and close steps
                // as a normal choice.
                if (showSubtitleMenu) {
                    TrackMenu(
                        "Subtítulos",
                        subtitleTracks.filter { it.id != -1 }.toTypedArray(),
                        currentSubtitleTrack,
                        { id ->
                            trackChangeTime = System.currentTimeMillis()
                            mp.setSpuTrack(id)
                            currentSubtitleTrack = id
                            showSubtitleMenu = false
                        },
                        true,
                        {
                            trackChangeTime = System.currentTimeMillis()
                            mp.setSpuTrack(-1)
                            currentSubtitleTrack = -1
                            showSubtitleMenu = false
                        },
                        modifier = Modifier.align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 80.dp)
                    )
                }
            }
        }
        // Visible once the popup flag is set and a next episode exists; the number shown is the
        // same nextCountdown that the popup effect decrements.
        AnimatedVisibility(
            visible = showNextPopup && nextEpisode != null,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier = Modifier.align(Alignment.BottomEnd).padding(24.dp)
        ) {
            nextEpisode?.let { ep ->
                Card(
                    modifier = Modifier.width(320.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xE6212121)),
                    border = BorderStroke(1.dp, CyanAccent.copy(alpha = 0.5f))
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("Siguiente episodio", color = Color.Gray, style = MaterialTheme.typography.labelMedium)
                        Spacer(Modifier.height(4.dp))
                        Text(ep.title, color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        Spacer(Modifier.height(12.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier.size(36.dp).clip(CircleShape).background(CyanAccent.copy(alpha = 0.3f)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("$nextCountdown", color = CyanAccent, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                            }
                            Spacer(Modifier.width(12.dp))
                            // Calls onNextEpisode right away instead of waiting for the countdown;
                            // nextBtnFocus is attached here, and this is the button the popup
                            // effect focuses.
                            Button(
                                onClick = { onNextEpisode?.invoke() },
                                modifier = Modifier.focusRequester(nextBtnFocus),
                                colors = ButtonDefaults.buttonColors(containerColor = CyanAccent, contentColor = Color.Black),
                                shape = RoundedCornerShape(8.dp)
                            ) {
                                Icon(Icons.Filled.SkipNext, null, Modifier.size(16.dp))
                                Spacer(Modifier.width(4.dp))
                                Text("Reproducir ahora", maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }
            }
        }
    }
    // Drawn outside the player Box, with a dismiss callback that only clears showCastDialog. While
    // the dialog is up, the tap layer is removed and background taps do not hide the controls.
    if (showCastDialog) {
        CastDeviceDialog(title, { showCastDialog = false })
    }
}
/**
 * Turns a codec code from the track info into a short display label. Matching ignores case, and
 * unknown codes come back uppercased. Example: mp4a gives AAC, and alac gives ALAC. An empty code
 * gives an empty label, which the overlay keeps hidden.
 */
private fun fourCCLabel(codec: String): String = when (codec.lowercase()) {
    "mp4a", "mp4v" -> "AAC"
    "ac3" -> "AC3"
    "eac3" -> "EAC3"
    "dts", "dtsh", "dtsl" -> "DTS"
    "mlp" -> "TrueHD"
    "tlp1", "tlp2" -> "TrueHD Atmos"
    "mp3", ".mp3" -> "MP3"
    "wma", "wma2" -> "WMA"
    "flac" -> "FLAC"
    "opus" -> "Opus"
    "vorbis" -> "Vorbis"
    else -> codec.uppercase()
}
/**
 * Accent colour used throughout the player, taken from the theme's XuiCyan.
 */
val CyanAccent = XuiCyan
