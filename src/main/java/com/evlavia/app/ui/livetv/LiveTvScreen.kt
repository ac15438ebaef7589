/*
 * Plays the selected live channel full screen through LibVLC on a SurfaceView and layers a channel
 * sidebar, a channel info bar, buffering and reconnect overlays, and a favorite toast on top of
 * it. Data comes from LiveTvViewModel's uiState, and every channel or favorite change goes back
 * through viewModel calls. The player is rebuilt inside a keyed remember whenever the URL, the
 * fallback flag or the reconnect counter changes, and previousMediaPlayer tracks which player is
 * live so that each one is released exactly once. Player errors and stalls feed a retry loop: it
 * tries the fallback URL once, then reconnects with growing delays. The OK key is timed, so a
 * two-second hold toggles a favorite and a short press selects a channel or opens the sidebar.
 */
package com.evlavia.app.ui.livetv

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.view.SurfaceView
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiGold
import com.evlavia.app.ui.theme.XuiTextDim
import kotlinx.coroutines.delay
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

@Composable
fun LiveTvScreen(
    onOpenPlayer: (String, String) -> Unit,
    viewModel: LiveTvViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val activity = context as? Activity
    val uiState by viewModel.uiState.collectAsState()
    var showSidebar by remember { mutableStateOf(true) }
    var showChannelInfo by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val playerFocusRequester = remember { FocusRequester() }
    val channelsListState = rememberLazyListState()
    var okKeyDown by remember { mutableStateOf(false) }
    var longPressHandled by remember { mutableStateOf(false) }
    var showFavoriteToast by remember { mutableStateOf(false) }
    var favoriteToastAdded by remember { mutableStateOf(true) }
    var focusedChannelIndex by remember { mutableStateOf(0) }

    // The screen stays awake for as long as this composable is in the composition, and the flag is
    // cleared when it leaves.
    DisposableEffect(Unit) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose { activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }

    // Auto-hide channel info after 5 seconds ONLY when sidebar is closed
    LaunchedEffect(uiState.selectedIndex, showSidebar) {
        // The effect restarts on each channel change or sidebar toggle, and a restart cancels any
        // pending delay. So every channel switch with the sidebar closed shows the bar for a fresh
        // five seconds. While the sidebar is open the bar stays hidden by its visibility
        // condition.
        if (!showSidebar) {
            showChannelInfo = true
            delay(5000)
            showChannelInfo = false
        }
    }

    // Long press timer
    LaunchedEffect(okKeyDown) {
        // Both key handlers set okKeyDown on the first OK KeyDown and clear it on KeyUp. Releasing
        // the key within two seconds changes the key and cancels this delay, so the body after the
        // delay runs only for a real hold.
        if (okKeyDown) {
            delay(2000)
            // longPressHandled tells the KeyUp handlers to skip their short-press action after the
            // hold has already toggled a favorite.
            if (okKeyDown) { // still pressed after 2 seconds
                longPressHandled = true
                if (showSidebar) {
                    // If the highlighted index has no stream, streamId becomes -1, so the toast
                    // reports an addition unless the favorites set happens to contain -1.
                    val streamId = uiState.streams.getOrNull(focusedChannelIndex)?.streamId ?: -1
                    // The flag is computed before the toggle, so it describes the state the toggle
                    // is about to produce.
                    favoriteToastAdded = !uiState.favoriteStreamIds.contains(streamId)
                    viewModel.toggleFavoriteForStream(focusedChannelIndex)
                } else {
                    // With the sidebar closed, the long press acts on the playing channel rather
                    // than the highlighted one.
                    favoriteToastAdded = !uiState.isCurrentFavorite
                    viewModel.toggleCurrentFavorite()
                }
                showFavoriteToast = true
            }
        }
    }
    LaunchedEffect(showFavoriteToast) {
        // The timer restarts only when the flag goes from false to true. A second toggle while the
        // toast is still showing leaves the key unchanged and does not extend it.
        if (showFavoriteToast) { delay(2000); showFavoriteToast = false }
    }

    // The early return means the player state and the LibVLC instance below are not created until
    // loading finishes or categories exist.
    if (uiState.isLoading && uiState.categories.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = XuiCyan)
        }
        return
    }

    var isBuffering by remember { mutableStateOf(false) }
    var playerError by remember { mutableStateOf<String?>(null) }
    var retryCount by remember { mutableStateOf(0) }
    var usedFallback by remember { mutableStateOf(false) }
    var reconnectTrigger by remember { mutableStateOf(0) }
    var surfaceView by remember { mutableStateOf<SurfaceView?>(null) }
    var previousMediaPlayer by remember { mutableStateOf<MediaPlayer?>(null) }
    // A warm URL, when present, takes priority over the preview URL, and the same rule applies to
    // the fallback URL.
    val previewUrl = uiState.warmUrl ?: uiState.previewUrl
    val fallbackUrl = uiState.warmFallbackUrl ?: uiState.fallbackUrl

    // LibVLC is built once for the screen's lifetime. If construction throws, it is null, no
    // player is ever made, and the "Selecciona un canal" placeholder shows instead.
    val libVLC = remember {
        runCatching {
            LibVLC(
                context,
                arrayListOf(
                    "--network-caching=1000",
                    "--live-caching=1000",
                    "--file-caching=1000",
                    "--disc-caching=1000",
                    "--sout-mux-caching=1000",
                    "--clock-jitter=0",
                    "--clock-synchro=0",
                    "--avcodec-hw=none",
                    "--avcodec-fast",
                    "--codec=avcodec",
                        "--rtsp-tcp",
                    "--no-stats",
                    "--http-reconnect",
                    "--adaptive-logic=auto"
                )
            )
        }.getOrNull()
    }

    // Changing any of the three keys builds a new player. The retry logic relies on this: setting
    // usedFallback or bumping reconnectTrigger is how a reconnect is requested.
    val vlcPlayer = remember(previewUrl, usedFallback, reconnectTrigger) {
        // Stop and release previous player before creating new one
        previousMediaPlayer?.let {
            // The old player is stopped and released before the new one is created, so only one
            // player feeds the surface at a time.
            it.stop()
            it.detachViews()
            it.release()
        }
        previousMediaPlayer = null

        // If usedFallback is true but fallbackUrl is blank, the preview URL is simply played
        // again.
        val url = if (usedFallback && !fallbackUrl.isNullOrBlank()) fallbackUrl else previewUrl
        if (!url.isNullOrBlank() && libVLC != null) {
            Log.i("XUI_LIVETV", "Playing URL: $url")
            val media = Media(libVLC, Uri.parse(url))
            // Hardware decoding is turned off both in the LibVLC arguments and per media, so every
            // stream is decoded in software.
            media.setHWDecoderEnabled(false, false)
            media.addOption(":avcodec-hw=none") // force software decoding
            media.addOption(":network-caching=1000")
            media.addOption(":live-caching=1000")
            media.addOption(":clock-jitter=0")
            media.addOption(":clock-synchro=0")
            media.addOption(":http-reconnect")
            media.addOption(":adaptive-logic=auto")
            media.addOption(":http-user-agent=EvlaVia/1.0")
            val player = MediaPlayer(libVLC)
            player.setMedia(media)
            // The player keeps its own reference after setMedia, so this releases only the local
            // Media handle.
            media.release()
            // Recording the new player here lets the next rebuild and both disposers find and
            // release it.
            previousMediaPlayer = player
            player
        } else {
            null
        }
    }

    // Attach VLC to SurfaceView only when both are ready
    LaunchedEffect(vlcPlayer, surfaceView) {
        // surfaceView is filled in by the AndroidView factory after the first composition, so this
        // effect runs again once both values are non-null.
        val player = vlcPlayer
        val sv = surfaceView
        if (player != null && sv != null) {
            val vlcVout = player.vlcVout
            // A freshly built player has no views attached, so a new player attaches to the
            // existing SurfaceView. The window size is taken from the full display metrics to
            // match the full-screen surface.
            if (!vlcVout.areViewsAttached()) {
                vlcVout.setVideoView(sv)
                val dm = context.resources.displayMetrics
                vlcVout.setWindowSize(dm.widthPixels, dm.heightPixels)
                vlcVout.attachViews()
            }
            player.videoScale = MediaPlayer.ScaleType.SURFACE_BEST_FIT
            // play() is issued every time this effect runs for a player and surface pair.
            player.play()
        }
    }

    // Reset error/fallback when URL changes
    LaunchedEffect(previewUrl) {
        // A new channel starts with a clean retry state, so the backoff and the one-time fallback
        // apply per channel.
        retryCount = 0
        playerError = null
        usedFallback = false
    }

    DisposableEffect(vlcPlayer) {
        val listener = vlcPlayer?.let { player ->
            MediaPlayer.EventListener { event ->
                when (event.type) {
                    MediaPlayer.Event.Buffering -> {
                        // Buffering events report a percentage, and anything under 100 keeps the
                        // spinner visible.
                        isBuffering = event.buffering < 100f
                    }
                    MediaPlayer.Event.Playing -> {
                        isBuffering = false
                        // Reaching Playing clears any error, which also stops a pending retry
                        // because the retry effect is keyed on playerError.
                        playerError = null
                    }
                    MediaPlayer.Event.EndReached -> {
                        // An ended stream and a playback error are both treated as failures, and
                        // either one starts the retry effect below.
                        playerError = "Stream finalizado"
                    }
                    MediaPlayer.Event.EncounteredError -> {
                        playerError = "Error de reproducción"
                    }
                }
            }
        }
        if (listener != null) {
            // A listener is attached only when a player exists.
            vlcPlayer?.setEventListener(listener)
        }
        onDispose {
            // Release the player only if it has not been replaced or released already
            if (vlcPlayer != null && previousMediaPlayer === vlcPlayer) {
                vlcPlayer.setEventListener(null)
                vlcPlayer.stop()
                vlcPlayer.detachViews()
                vlcPlayer.release()
                previousMediaPlayer = null
            }
        }
    }

    // Auto-retry once with fallback URL, then reconnect with increasing delay
    LaunchedEffect(playerError) {
        // Clearing playerError to null restarts this effect, which returns immediately here.
        // Because of that clear, a later error with the same message still counts as a change of
        // key.
        if (playerError == null) return@LaunchedEffect
        // Without a preview URL there is nothing to reconnect to.
        if (previewUrl.isNullOrBlank()) return@LaunchedEffect
        // First failure: try fallback URL after a short delay (if different)
        if (!usedFallback && !fallbackUrl.isNullOrBlank() && fallbackUrl != previewUrl) {
            // The fallback is tried only once, and only when it differs from the preview URL.
            // Setting usedFallback rebuilds the player on the fallback URL.
            delay(1000)
            playerError = null  // clear error before reconnect
            usedFallback = true
            return@LaunchedEffect
        }
        // Subsequent failures: wait then reconnect (increasing delay: 2s, 4s, ... up to 12s)
        val delayMs = (minOf(retryCount, 5) + 1) * 2000L
        delay(delayMs)
        retryCount++
        playerError = null  // clear error before reconnect
        // Bumping reconnectTrigger rebuilds the player through the remember keys above.
        reconnectTrigger++
        Log.i("XUI_LIVETV", "Auto-retry #${retryCount} for stream")
    }

    // Stall detection: check playback position every 5s
    LaunchedEffect(vlcPlayer, previewUrl) {
        // The loop runs until the player or the URL changes, or until the screen leaves. Either
        // change cancels this coroutine and starts a new one with fresh counters.
        val player = vlcPlayer ?: return@LaunchedEffect
        var lastPosition = -1L
        var stallCount = 0
        // The first check waits five seconds so that the stream has time to start before its
        // position is compared.
        delay(5000) // initial grace period
        while (true) {
            runCatching {
                val currentPos = player.time
                // A tick counts as a stall only while the player claims to be playing, has a
                // position above zero, and that position equals the previous sample's. Any other
                // tick resets the count.
                if (player.isPlaying && currentPos > 0 && currentPos == lastPosition) {
                    stallCount++
                    if (stallCount >= 3) { // 15 seconds of stall
                        Log.i("XUI_LIVETV", "Stream stalled, reconnecting...")
                        stallCount = 0
                        // Three stalled samples five seconds apart mean about 15 seconds frozen.
                        // Bumping reconnectTrigger rebuilds the player, which also restarts this
                        // loop.
                        retryCount++
                        reconnectTrigger++
                    }
                } else {
                    // A non-stalled sample resets the counter, so the three stalled samples must
                    // be consecutive.
                    stallCount = 0
                }
                // If reading the player throws, runCatching skips the rest of that tick and the
                // loop keeps polling.
                lastPosition = currentPos
            }
            delay(5000)
        }
            }

    // On leaving the screen, any remaining player is released first, and then the LibVLC instance
    // it was created from.
    DisposableEffect(Unit) {
        onDispose {
            previousMediaPlayer?.let {
                it.stop()
                it.detachViews()
                it.release()
            }
            previousMediaPlayer = null
            libVLC?.release()
        }
            }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // === Full-screen video ===
        if (vlcPlayer != null) {
            // The factory runs once. It wraps a full-size SurfaceView in a FrameLayout and
            // publishes it into surfaceView state, which triggers the attach effect above.
            AndroidView(
                factory = { ctx ->
                    FrameLayout(ctx).apply {
                        val sv = SurfaceView(ctx).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        addView(sv)
                        surfaceView = sv
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        } else {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    "Selecciona un canal",
                    color = XuiTextDim,
                    style = MaterialTheme.typography.titleLarge
                )
            }
        }

        // === Buffering spinner (only when sidebar hidden) ===
        if (isBuffering && !showSidebar) {
            // The buffering spinner is hidden while the sidebar is open, so the channel list stays
            // uncluttered.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = XuiGold, modifier = Modifier.size(48.dp))
            }
        }

        // === Error/reconnecting overlay (only when sidebar hidden) ===
        if (playerError != null && !showSidebar) {
            // This overlay appears whenever an error is pending, which is also the period in which
            // the retry effect is waiting to reconnect.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = XuiGold, modifier = Modifier.size(36.dp))
                    Text(
                        "Reconectando...",
                        color = Color.White,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(top = 12.dp)
                    )
                }
            }
        }

        // === Full-screen interaction overlay (invisible, captures keys + clicks) ===
        if (!showSidebar) {
            // This invisible layer exists only while the sidebar is closed. It takes focus from
            // playerFocusRequester, so D-pad and OK keys reach these handlers during playback, and
            // a tap anywhere opens the sidebar.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(playerFocusRequester)
                    .focusable()
                    .clickable(onClick = { showSidebar = true })
                    .onPreviewKeyEvent { event ->
                        if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
                            when (event.type) {
                                KeyEventType.KeyDown -> {
                                    // Held keys repeat KeyDown events. The guard makes only the
                                    // first one start the long-press timer and reset
                                    // longPressHandled.
                                    if (!okKeyDown) { okKeyDown = true; longPressHandled = false }
                                    return@onPreviewKeyEvent true
                                }
                                KeyEventType.KeyUp -> {
                                    // Clearing okKeyDown cancels the long-press timer if it has
                                    // not fired yet.
                                    okKeyDown = false
                                    if (!longPressHandled) {
                                        // A short OK press during an error triggers an immediate
                                        // manual reconnect with the backoff and fallback reset.
                                        // Otherwise it opens the sidebar.
                                        if (playerError != null && !previewUrl.isNullOrBlank()) {
                                            retryCount = 0
                                            playerError = null
                                            usedFallback = false
                                            reconnectTrigger++
                                        } else { showSidebar = true }
                                    }
                                    return@onPreviewKeyEvent true
                                }
                            }
                        }
                        // Apart from OK, only KeyDown events are acted on, so each press is
                        // handled once.
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (event.key) {
                            // Up and Down change channels directly in the view model while the
                            // video stays full screen.
                            Key.DirectionUp -> { viewModel.previousChannel(); true }
                            Key.DirectionDown -> { viewModel.nextChannel(); true }
                            Key.DirectionLeft -> { showSidebar = true; true }
                            else -> false
                        }
                    }
            )
        }

        // === Channel info bar ===
        val currentStream = uiState.streams.getOrNull(uiState.selectedIndex)
        // The bar shows the one-based channel number, so selectedIndex 0 appears as "1.".
        AnimatedVisibility(
            visible = currentStream != null && !showSidebar && showChannelInfo,
            modifier = Modifier.align(Alignment.BottomStart),
            enter = fadeIn(), exit = fadeOut()
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f))
                        )
                    )
                    .padding(24.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(
                            "${uiState.selectedIndex + 1}. ${currentStream?.name ?: ""}",
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                    // The star reflects whether the playing channel is a favorite, not whether the
                    // highlighted one is.
                    if (uiState.isCurrentFavorite) {
                        Text("★", color = XuiGold, modifier = Modifier.padding(start = 12.dp), style = MaterialTheme.typography.titleLarge)
                    }
                }
            }
        }

        // === Sidebar: Channel list (directly on video, vertical scroll) ===
        AnimatedVisibility(
            visible = showSidebar,
            enter = slideInHorizontally(initialOffsetX = { -it }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { -it }) + fadeOut()
        ) {
            // The sidebar fills the screen as a row: a 320 dp list panel on the left and a
            // transparent area on the right that closes the sidebar when tapped.
            Row(Modifier.fillMaxSize()) {
                // Left = channel panel
                Column(
                    modifier = Modifier
                        .width(320.dp)
                        .fillMaxHeight()
                        .background(Brush.horizontalGradient(listOf(
                            Color.Black.copy(alpha = 0.55f),
                            Color.Black.copy(alpha = 0.3f)
                        )))
                        .padding(top = 16.dp, bottom = 16.dp)
                ) {
                    // Category header with prev/next arrows
                    val catIndex = uiState.categories.indexOfFirst { it.categoryId == uiState.selectedCategoryId }
                    // If the selected category is not in the list, indexOfFirst gives -1,
                    // getOrNull returns null, and the header falls back to "Categorías".
                    val currentCatName = uiState.categories.getOrNull(catIndex)?.categoryName ?: "Categorías"
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Previous category arrow
                        IconButton(onClick = SelectPreviousCategory(viewModel), modifier = Modifier.size(48.dp)) {
                            Icon(
                                Icons.Outlined.KeyboardArrowUp,
                                contentDescription = "Categoría anterior",
                                tint = XuiCyan,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                        Text(
                            currentCatName,
                            color = XuiCyan,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 4.dp)
                        )
                        // Next category arrow
                        IconButton(onClick = SelectNextCategory(viewModel), modifier = Modifier.size(48.dp)) {
                            Icon(
                                Icons.Outlined.KeyboardArrowDown,
                                contentDescription = "Categoría siguiente",
                                tint = XuiCyan,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }
                    // A thin cyan divider separates the category header from the channel list.
                    Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(1.dp).background(XuiCyan.copy(alpha = 0.3f)))
                    // Channel list — keyboard-driven with selection highlight
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .focusRequester(focusRequester)
                            .padding(horizontal = 8.dp, vertical = 8.dp)
                            .onPreviewKeyEvent { event ->
                                if (event.key == Key.Enter || event.key == Key.DirectionCenter) {
                                    // The OK key uses the same long-press timing as the player
                                    // overlay. A short press plays the highlighted channel and
                                    // closes the sidebar, and a hold toggles its favorite through
                                    // the timer effect.
                                    when (event.type) {
                                        KeyEventType.KeyDown -> {
                                            if (!okKeyDown) { okKeyDown = true; longPressHandled = false }
                                            return@onPreviewKeyEvent true
                                        }
                                        KeyEventType.KeyUp -> {
                                            okKeyDown = false
                                            if (!longPressHandled) {
                                                viewModel.selectStream(focusedChannelIndex)
                                                showSidebar = false
                                            }
                                            return@onPreviewKeyEvent true
                                        }
                                    }
                                }
                                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                // lastIndex is read from the view model's current state at the
                                // moment the key is pressed.
                                val lastIndex = viewModel.uiState.value.streams.lastIndex
                                when (event.key) {
                                    Key.DirectionUp -> {
                                        // Worked case: with 10 streams, Up at 0 stays at 0 and
                                        // Down at 9 stays at 9. With an empty list, lastIndex is
                                        // -1, so Down is clamped to 0.
                                        focusedChannelIndex = (focusedChannelIndex - 1).coerceAtLeast(0); true
                                    }
                                    Key.DirectionDown -> {
                                        focusedChannelIndex = (focusedChannelIndex + 1).coerceAtMost(lastIndex.coerceAtLeast(0)); true
                                    }
                                    // Right and Back close the sidebar and return to the video
                                    // without changing the channel.
                                    Key.DirectionRight, Key.Back -> { showSidebar = false; true }
                                    else -> false
                                }
                            },
                        state = channelsListState,
                        verticalArrangement = Arrangement.spacedBy(2.dp)
                    ) {
                        // Only focusedChannelIndex moves on Up and Down; the items themselves are
                        // not focus targets. The highlight is therefore drawn from that index, and
                        // the scroll effect below keeps it in view.
                        itemsIndexed(uiState.streams) { idx, stream ->
                            val isFocusedChannel = idx == focusedChannelIndex
                            // A row can be both focused and current. The `when` below checks focus
                            // first, so the stronger highlight wins.
                            val isCurrentChannel = idx == uiState.selectedIndex
                            val isFav = uiState.favoriteStreamIds.contains(stream.streamId)
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // A tap on a row plays that channel immediately, whatever
                                        // the highlight is.
                                        viewModel.selectStream(idx)
                                        showSidebar = false
                                    }
                                    .let { m ->
                                        when {
                                            isFocusedChannel -> m.background(XuiCyan.copy(alpha = 0.4f), RoundedCornerShape(6.dp))
                                            isCurrentChannel -> m.background(XuiCyan.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                                            else -> m
                                        }
                                    }
                                    .padding(vertical = 10.dp, horizontal = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Star icon for favorites
                                Text(
                                    text = if (isFav) "★" else "☆",
                                    color = when {
                                        // Favorites are always gold. Non-favorite stars take the
                                        // highlight colors.
                                        isFav -> XuiGold
                                        isFocusedChannel -> XuiCyan
                                        isCurrentChannel -> XuiCyan
                                        else -> XuiTextDim
                                    },
                                    modifier = Modifier.padding(end = 8.dp),
                                    style = MaterialTheme.typography.titleSmall
                                )
                                Text(
                                    text = "${idx + 1}.",
                                    color = when {
                                        // The number text is white on the focused row and cyan on
                                        // the playing row.
                                        isFocusedChannel -> Color.White
                                        isCurrentChannel -> XuiCyan
                                        else -> XuiTextDim
                                    },
                                    modifier = Modifier.width(32.dp),
                                    style = MaterialTheme.typography.bodySmall
                                )
                                Text(
                                    stream.name,
                                    color = when {
                                        // Names on the focused and playing rows are white and
                                        // semibold. All others are dim and normal weight.
                                        isFocusedChannel -> Color.White
                                        isCurrentChannel -> Color.White
                                        else -> XuiTextDim
                                    },
                                    fontWeight = if (isFocusedChannel || isCurrentChannel) FontWeight.SemiBold else FontWeight.Normal,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    style = MaterialTheme.typography.titleSmall
                                )
                            }
                        }
                    }
                }
                // Right = click to close sidebar
                Box(
                    Modifier.fillMaxSize()
                        .background(Color.Transparent)
                        .clickable(onClick = { showSidebar = false })
                )
            }
        }

        // === Favorite toast ===
        AnimatedVisibility(
            visible = showFavoriteToast,
            modifier = Modifier.align(Alignment.TopCenter),
            enter = fadeIn(), exit = fadeOut()
        ) {
            Box(
                Modifier
                    .padding(top = 32.dp)
                    .background(Color.Black.copy(alpha = 0.85f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 24.dp, vertical = 12.dp)
            ) {
                // favoriteToastAdded was set before the toggle ran, so the message matches the new
                // favorite state.
                Text(
                    if (favoriteToastAdded) "★ Agregado a favoritos" else "Eliminado de favoritos",
                    color = if (favoriteToastAdded) XuiGold else Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }

    // The highlight starts on the playing channel when the sidebar opens or the channel list changes.
    LaunchedEffect(showSidebar, uiState.streams, uiState.selectedIndex) {
        // Worked case: a selectedIndex of 12 with 8 streams clamps to 7, and an empty list clamps
        // to 0. The highlight is reset only while the sidebar is open.
        if (showSidebar) {
            focusedChannelIndex = uiState.selectedIndex.coerceIn(0, uiState.streams.lastIndex.coerceAtLeast(0))
        }
    }

    // Up/Down move only the highlight, so the list scrolls by the part of that row left out of view.
    LaunchedEffect(focusedChannelIndex) {
        // If the highlighted row is off screen, the list jumps to it. Otherwise it scrolls only by
        // the part that sticks out: a 60 px row at offset 900 in a viewport ending at 920 gives
        // below = 40, so the list scrolls 40 px down. A row at offset -20 scrolls 20 px up.
        val info = channelsListState.layoutInfo
        val row = info.visibleItemsInfo.firstOrNull { it.index == focusedChannelIndex }
            ?: return@LaunchedEffect channelsListState.scrollToItem(focusedChannelIndex)
        val below = row.offset + row.size - info.viewportEndOffset
        val above = row.offset - info.viewportStartOffset
        if (below > 0) channelsListState.scrollBy(below.toFloat())
        else if (above < 0) channelsListState.scrollBy(above.toFloat())
    }

    // Move focus to the channel list when the sidebar opens, back to the player when it closes
    LaunchedEffect(showSidebar) {
        // Opening the sidebar scrolls to the playing channel, then waits 100 ms so the LazyColumn
        // can appear before focus is requested. Closing it returns focus to the player overlay, so
        // the D-pad keeps working.
        if (showSidebar) {
            if (uiState.selectedIndex >= 0 && uiState.streams.isNotEmpty()) {
                channelsListState.scrollToItem(uiState.selectedIndex.coerceAtMost(uiState.streams.lastIndex))
            }
            delay(100)
            try {
                // requestFocus throws if its requester is not attached to a composed node, and
                // that failure is ignored here.
                focusRequester.requestFocus()
            } catch (e: Exception) {
            }
        } else {
            try {
                // The same failure is ignored when focus is sent back to the player overlay.
                playerFocusRequester.requestFocus()
            } catch (e: Exception) {
            }
        }
    }
}
