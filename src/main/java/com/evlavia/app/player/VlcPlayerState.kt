package com.evlavia.app.player

import android.view.SurfaceView
import androidx.compose.runtime.MutableState
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer

/** A player built by [rememberVlcPlayer]: playback starts once both surfaces are set. */
class VlcPlayerState(
    val mediaPlayer: MediaPlayer,
    val libVLC: LibVLC,
    val setVideoSurface: (SurfaceView) -> Unit,
    val setSubtitleSurface: (SurfaceView) -> Unit,
    val isBuffering: MutableState<Boolean>,
    val hasError: MutableState<Boolean>,
)
