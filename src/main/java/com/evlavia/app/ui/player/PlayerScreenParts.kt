/*
 * Builds the player's small parts: a track-choice card, a cast dialog, a codec labeller, a time
 * formatter, and thin read and write accessors over the player's Compose state holders. TrackMenu
 * takes the track array and the current id, puts an optional disable entry first, and gives its
 * single focus requester to the row matching the current choice; a pick is reported only through
 * onSelect or onDisable. CastDeviceDialog reads the system media router once, lists the enabled
 * live-video routes other than the default, and hands clicks to CastRouteSelectAction and
 * CastSettingsAction. The accessors only forward to value, intValue or longValue.
 */
package com.evlavia.app.ui.player

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import org.videolan.libvlc.MediaPlayer

// Read and write helpers for the player's state holders (playback flags, times, track
// lists, labels and popup state).

private fun MutableState<Boolean>.readIsBuffering(): Boolean = value

/**
 * Returns the error flag as last written; the holder passed in decides which flag is actually
 * read.
 */
private fun MutableState<Boolean>.readHasError(): Boolean = value

/**
 * This is a snapshot read, so a composable that calls it recomposes after the next write to the
 * same holder.
 */
private fun MutableState<Boolean>.readControlsVisible(): Boolean = value

/**
 * These extensions accept any MutableState<Boolean>, so the name only labels intent. Calling
 * writeControlsVisible on another flag's holder compiles and writes that flag instead.
 */
private fun MutableState<Boolean>.writeControlsVisible(value: Boolean) {
    // If the holder uses the default structural-equality policy, writing the value it already
    // holds triggers no recomposition.
    this.value = value
}

/**
 * Returns the playing flag as last written; it is a stored copy, not a query of the MediaPlayer.
 */
private fun MutableState<Boolean>.readIsPlaying(): Boolean = value

/**
 * This only assigns the flag, so keeping it in step with the player is left to the caller.
 */
private fun MutableState<Boolean>.writeIsPlaying(value: Boolean) {
    this.value = value
}

/**
 * Reading longValue inside a composable subscribes that scope, so each writeCurrentTime call can
 * trigger its recomposition.
 */
private fun MutableLongState.readCurrentTime(): Long = longValue

/**
 * Stores the position as a primitive long with no unit check; formatTime reads its input as
 * milliseconds.
 */
private fun MutableLongState.writeCurrentTime(value: Long) {
    longValue = value
}

/**
 * Reads the total duration; formatTime prints any value at or below zero as 0:00.
 */
private fun MutableLongState.readTotalTime(): Long = longValue

/**
 * No check here keeps the total at or above the current time.
 */
private fun MutableLongState.writeTotalTime(value: Long) {
    longValue = value
}

/**
 * isShowAudioMenu below forwards to this reader.
 */
private fun MutableState<Boolean>.readShowAudioMenu(): Boolean = value

/**
 * setShowAudioMenu below forwards to this writer.
 */
private fun MutableState<Boolean>.writeShowAudioMenu(value: Boolean) {
    this.value = value
}

/**
 * isShowSubtitleMenu below forwards to this reader.
 */
private fun MutableState<Boolean>.readShowSubtitleMenu(): Boolean = value

/**
 * setShowSubtitleMenu below forwards to this writer.
 */
private fun MutableState<Boolean>.writeShowSubtitleMenu(value: Boolean) {
    this.value = value
}

/**
 * Reads the cast dialog flag.
 */
private fun MutableState<Boolean>.readShowCastDialog(): Boolean = value

/**
 * Writes the cast dialog flag.
 */
private fun MutableState<Boolean>.writeShowCastDialog(value: Boolean) {
    this.value = value
}

/**
 * Returns the held array itself, not a copy, so edits made through it change the state's contents
 * without notifying readers.
 */
private fun MutableState<Array<MediaPlayer.TrackDescription>>.readAudioTracks() =
    value

/**
 * Readers are told of a change only when value is assigned. Changing elements of the held array in
 * place is not observed by Compose, so pass a new array.
 */
private fun MutableState<Array<MediaPlayer.TrackDescription>>.writeAudioTracks(value: Array<MediaPlayer.TrackDescription>) {
    this.value = value
}

/**
 * Like readAudioTracks, this returns the held array by reference.
 */
private fun MutableState<Array<MediaPlayer.TrackDescription>>.readSubtitleTracks() =
    value

/**
 * Same rule as audio tracks: assign a fresh array rather than mutating the current one.
 */
private fun MutableState<Array<MediaPlayer.TrackDescription>>.writeSubtitleTracks(value: Array<MediaPlayer.TrackDescription>) {
    this.value = value
}

/**
 * Holds a track id, not an array position; TrackMenu matches such ids against TrackDescription.id
 * and treats -1 as the disable entry.
 */
private fun MutableIntState.readCurrentAudioTrack(): Int = intValue

/**
 * Writes the audio track id; any Int is accepted, including ids absent from the track array.
 */
private fun MutableIntState.writeCurrentAudioTrack(value: Int) {
    intValue = value
}

/**
 * Reads the subtitle track id, which follows the same id rule as the audio track.
 */
private fun MutableIntState.readCurrentSubtitleTrack(): Int = intValue

/**
 * Writes the subtitle track id without checking it against the subtitle array.
 */
private fun MutableIntState.writeCurrentSubtitleTrack(value: Int) {
    intValue = value
}

/**
 * Reads the resolution label as plain text; nothing here parses or checks its format.
 */
private fun MutableState<String>.readVideoResolutionLabel(): String = value

/**
 * Writes the resolution label as given.
 */
private fun MutableState<String>.writeVideoResolutionLabel(value: String) {
    this.value = value
}

/**
 * Reads the audio codec label; fourCCLabel below turns codec strings into short labels such as AAC
 * or EAC3.
 */
private fun MutableState<String>.readAudioCodecLabel(): String = value

/**
 * Writes the codec label as given.
 */
private fun MutableState<String>.writeAudioCodecLabel(value: String) {
    this.value = value
}

/**
 * Reads the flag marking that media info has been fetched.
 */
private fun MutableState<Boolean>.readMediaInfoFetched(): Boolean = value

/**
 * Writes that flag; nothing here resets it on its own.
 */
private fun MutableState<Boolean>.writeMediaInfoFetched(value: Boolean) {
    this.value = value
}

/**
 * Reads the stored track-change time, in whatever unit its writer used.
 */
private fun MutableLongState.readTrackChangeTime(): Long = longValue

/**
 * Writes the track-change time as given.
 */
private fun MutableLongState.writeTrackChangeTime(value: Long) {
    longValue = value
}

/**
 * Reads the applied-audio-preference flag.
 */
private fun MutableState<Boolean>.readHasAppliedAudioPref(): Boolean = value

/**
 * Writes the applied-audio-preference flag.
 */
private fun MutableState<Boolean>.writeHasAppliedAudioPref(value: Boolean) {
    this.value = value
}

/**
 * Reads the applied-subtitle-preference flag.
 */
private fun MutableState<Boolean>.readHasAppliedSubtitlePref(): Boolean = value

/**
 * Writes the applied-subtitle-preference flag.
 */
private fun MutableState<Boolean>.writeHasAppliedSubtitlePref(value: Boolean) {
    this.value = value
}

/**
 * Reads the next-episode popup flag.
 */
private fun MutableState<Boolean>.readShowNextPopup(): Boolean = value

/**
 * Writes the next-episode popup flag.
 */
private fun MutableState<Boolean>.writeShowNextPopup(value: Boolean) {
    this.value = value
}

/**
 * MutableIntState keeps the count as a primitive Int, so frequent countdown updates avoid boxing.
 */
private fun MutableIntState.readNextCountdown(): Int = intValue

/**
 * NextCountdownLabel prints the stored count as it is, so the text shows exactly the value written
 * here.
 */
private fun MutableIntState.writeNextCountdown(value: Int) {
    intValue = value
}

/**
 * Reads the resumed flag.
 */
private fun MutableState<Boolean>.readResumed(): Boolean = value

/**
 * Writes the resumed flag.
 */
private fun MutableState<Boolean>.writeResumed(value: Boolean) {
    this.value = value
}


// Card that lists an optional disable entry followed by the available tracks.
@Composable
internal fun TrackMenu(
    title: String,
    tracks: Array<MediaPlayer.TrackDescription>,
    currentTrackId: Int,
    onSelect: (Int) -> Unit,
    showDisableOption: Boolean = false,
    onDisable: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Remembered so the same requester stays attached to the focused item across recompositions.
    val firstItemFocus = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the menu enters composition, not again when
    // currentTrackId changes.
    LaunchedEffect(Unit) { firstItemFocus.requestFocus() }

    // The width is fixed at 280dp after the caller's modifier, so the track list can grow only
    // downward.
    Card(
        modifier = modifier.width(280.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xE6212121))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // The title is drawn in the accent colour, with 8dp of space before the first entry.
            Text(
                text = title,
                style = MaterialTheme.typography.titleSmall,
                color = CyanAccent,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // Determine which index to focus first
            val focusIndex = when {
                // without a disable option, focus the current track inside tracks
                !showDisableOption -> tracks.indexOfFirst { it.id == currentTrackId }.takeIf { it >= 0 } ?: 0
                // the disable entry comes first, so the current track is shifted by one
                currentTrackId != -1 -> tracks.indexOfFirst { it.id == currentTrackId }.takeIf { it >= 0 }?.let { it + 1 } ?: 0
                else -> 0
            }

            // Running position shared by the disable entry and the tracks; it must advance after
            // every item to match focusIndex. With ids [3, 5], current 5 and the disable entry
            // shown, 5 sits at 2.
            var idx = 0
            // The disable entry is position 0 and is marked selected when currentTrackId is -1.
            if (showDisableOption) {
                // Clicking calls onDisable only when one was supplied; if it is null, the entry
                // still shows but the click has no effect.
                TrackMenuItem(
                    name = "Desactivar",
                    isSelected = currentTrackId == -1,
                    onClick = { onDisable?.invoke() },
                    focusRequester = if (idx == focusIndex) firstItemFocus else null
                )
                idx += 1
            }

            // Tracks are drawn in array order. With an empty array focusIndex is 0, which lands on
            // the disable entry if it is shown and on no row otherwise.
            tracks.forEach { track ->
                val displayName = track.name ?: "Pista ${track.id}"
                // A track without a name is labelled by its id, so id 7 shows as "Pista 7".
                TrackMenuItem(
                    name = displayName,
                    isSelected = track.id == currentTrackId,
                    onClick = { onSelect(track.id) },
                    focusRequester = if (idx == focusIndex) firstItemFocus else null
                )
                idx += 1
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Dialog de Cast — lista rutas de pantalla en la red.
// ---------------------------------------------------------------------------
@Composable
internal fun CastDeviceDialog(
    contentTitle: String,
    onDismiss: () -> Unit
) {
    // The context is used both for the media router lookup and for the settings action below.
    val context = LocalContext.current
    // Remembered so the system service is looked up once, not on every recomposition.
    val mediaRouter = remember {
        // MEDIA_ROUTER_SERVICE yields the framework android.media.MediaRouter, which is the type
        // this cast expects.
        context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as android.media.MediaRouter
    }
    // Scans once when the dialog first composes and is not refreshed while it stays open. If the
    // scan throws, the routes found before the failure are kept and the rest are dropped.
    val wifiRoutes = remember {
        val routes = mutableListOf<android.media.MediaRouter.RouteInfo>()
        try {
            // Read once before the loop, so every route is compared against the same default route
            // object.
            val defaultRoute = mediaRouter.defaultRoute
            // Walks the routes by index from 0 to routeCount - 1, so routes that appear after this
            // scan are not listed.
            for (i in 0 until mediaRouter.routeCount) {
                val route = mediaRouter.getRouteAt(i)
                // Skips the default route (the device's own output), disabled routes, and any
                // route whose type bits lack live video.
                if (route != defaultRoute && route.isEnabled &&
                    (route.supportedTypes and android.media.MediaRouter.ROUTE_TYPE_LIVE_VIDEO) != 0) {
                    // Routes keep the router's order, which is also the order of the buttons
                    // below.
                    routes.add(route)
                }
            }
        } catch (e: Exception) { }
        // Hands out a read-only copy, so the mutable builder list never reaches composition.
        routes.toList()
    }

    // The confirm slot is empty, so Cerrar is the only button, and dismissing the dialog any other
    // way also calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cerrar")
            }
        },
        title = {
            Text("Transmitir a una pantalla")
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The content title is limited to two lines.
                Text(
                    text = contentTitle,
                    color = Color.White.copy(alpha = 0.75f),
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2
                )

                HorizontalDivider(
                    color = Color.White.copy(alpha = 0.12f)
                )

                // An empty scan shows a same-network hint instead of a device list.
                if (wifiRoutes.isNotEmpty()) {
                    Text(
                        text = "Dispositivos encontrados:",
                        color = CyanAccent,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold
                    )
                    // Selecting a route uses the same live-video type it was filtered on, then
                    // closes the dialog.
                    wifiRoutes.forEach { route ->
                        OutlinedButton(
                            onClick = CastRouteSelectAction(mediaRouter, route, onDismiss),
                            modifier = Modifier.fillMaxWidth(),
                            border = BorderStroke(1.dp, CyanAccent.copy(alpha = 0.6f)),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = Color.White
                            )
                        ) {
                            // CastRouteRowContent(route) returns a RowScope content lambda, which
                            // is called here with the button's row scope.
                            CastRouteRowContent(route)(this)
                        }
                    }
                    // A divider closes the device list before the settings button.
                    HorizontalDivider(color = Color.White.copy(alpha = 0.12f))
                } else {
                    Text(
                        text = "No se detectaron pantallas en la red. " +
                               "Asegúrate de que tu TV y el dispositivo estén " +
                               "en la misma red Wi-Fi.",
                        color = Color.White.copy(alpha = 0.65f),
                        style = MaterialTheme.typography.bodySmall
                    )
                }

                // Abre los ajustes de transmisión del sistema
                Button(
                    onClick = CastSettingsAction(context, onDismiss),
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF1A237E)
                    )
                ) {
                    // The settings button shows whether or not any route was found; its action
                    // gets the context and onDismiss.
                    Text("Ajustes de transmisión")
                }

                // The card's body is empty, so it draws only its rounded background.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFF252525)
                    )
                ) {
                }
            }
        },
        containerColor = Color(0xFF181818),
        titleContentColor = CyanAccent,
        textContentColor = Color.White
    )
}


/**
 * One selectable row of TrackMenu. It tracks its own focus for styling, attaches the menu's
 * requester only when one is passed in, and reports clicks through onClick, while the caller
 * decides which row is selected.
 */
@Composable
private fun TrackMenuItem(
    name: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    // This focus flag belongs to the row alone; it is rewritten by onFocusChanged below and read
    // for the fill, the border and the text style.
    var isFocused by remember { mutableStateOf(false) }
    // The shared layout is full width, with 2dp of vertical spacing around each row.
    val baseModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .then(
            if (focusRequester != null) {
                // Only the row whose running index equals focusIndex receives the requester, so
                // TrackMenu's requestFocus moves focus to that row.
                Modifier.focusRequester(focusRequester)
            } else {
                // An empty Modifier leaves the chain unchanged when no requester is supplied.
                Modifier
            }
        )

    // Card with onClick is clickable and focusable, which is what lets onFocusChanged report focus
    // for the row.
    Card(
        onClick = onClick,
        modifier = baseModifier
            .onFocusChanged { isFocused = it.isFocused },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(
            containerColor = when {
                // Selection takes priority over focus for the fill, but a focused selected item
                // still gets the border.
                isSelected -> CyanAccent.copy(alpha = 0.2f)
                isFocused -> CyanAccent.copy(alpha = 0.1f)
                else -> Color.Transparent
            }
        ),
        border = if (isFocused) {
            // A 2dp accent border marks the focused row.
            BorderStroke(2.dp, CyanAccent)
        } else {
            null
        },
    ) {
        // The text turns accent-coloured and bold when the row is selected or focused.
        Text(
            text = name,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = if (isSelected || isFocused) CyanAccent else Color.White,
            fontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

// Maps a codec identifier to a short display label.
private fun fourCCLabel(codec: String): String {
    // Lower-casing and trimming make matching ignore case and surrounding spaces, so " MP4A "
    // becomes "mp4a" and maps to AAC.
    val c = codec.lowercase().trim()
    // Branches are tried top to bottom and the first match wins. A codec matching no key falls
    // through to at most six upper-cased characters, so "vorbis" gives VORBIS.
    return when {
        c.contains("mp4a") || c == "aac" || c.contains("aac") -> "AAC"
        // Must stay above the AC3 branch, because "eac3" also contains "ac3" and would otherwise
        // be labelled AC3.
        c.contains("eac3") || c.contains("ec-3") -> "EAC3"
        // Besides ac3 and ac-3, a52 also maps to AC3.
        c.contains("ac-3") || c.contains("ac3") || c.contains("a52") -> "AC3"
        // Any string containing dts maps to DTS, including longer names that contain it.
        c.contains("dts") -> "DTS"
        // mp2a maps to MP3 as well.
        c.contains("mp3") || c.contains("mp2a") -> "MP3"
        c.contains("opus") -> "OPUS"
        c.contains("flac") -> "FLAC"
        // s16l maps to PCM along with anything containing pcm.
        c.contains("pcm") || c.contains("s16l") -> "PCM"
        // Blank input only reaches here after every contains() check fails, since an empty string
        // contains none of them.
        c.isBlank() -> ""
        else -> c.uppercase().take(6)
    }
}

/**
 * Minutes are not zero-padded when there is no hour field, and hours have no cap, so 360,000,000
 * ms prints as 100:00:00.
 */
internal fun formatTime(ms: Long): String {
    // Zero and negative values show "0:00". Positive values under one second also truncate to
    // "0:00".
    if (ms <= 0) return "0:00"
    // Integer division drops the leftover milliseconds, so 1,999 ms counts as 1 second.
    val totalSeconds = ms / 1000
    // With 3,725 seconds, 3,725 / 3600 gives 1 hour.
    val hours = totalSeconds / 3600
    // With 3,725 seconds, (3,725 % 3600) / 60 = 125 / 60 gives 2 minutes.
    val minutes = (totalSeconds % 3600) / 60
    // With 3,725 seconds, 3,725 % 60 gives 5 seconds.
    val seconds = totalSeconds % 60
    // The hour field appears only from one hour up. For example, 3,725,000 ms gives "1:02:05" and
    // 125,000 ms gives "2:05".
    return if (hours > 0) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%d:%02d".format(minutes, seconds)
    }
}

// Helpers of the player's small parts (menu toggles, focus listeners), over the accessors above.

internal fun isShowAudioMenu(state: MutableState<Boolean>): Boolean = state.readShowAudioMenu()
/**
 * These internal wrappers give the rest of the package access to the private menu accessors, and
 * each one takes the holder as an argument instead of a receiver.
 */
internal fun setShowAudioMenu(state: MutableState<Boolean>, value: Boolean) = state.writeShowAudioMenu(value)
internal fun isShowSubtitleMenu(state: MutableState<Boolean>): Boolean = state.readShowSubtitleMenu()
internal fun setShowSubtitleMenu(state: MutableState<Boolean>, value: Boolean) = state.writeShowSubtitleMenu(value)

/**
 * These focus helpers read and write value directly rather than through the private accessors, so
 * they work on any Boolean holder passed to them.
 */
internal object PlayerScreenStates {
    fun isAudioFocused(state: MutableState<Boolean>): Boolean = state.value
    fun setAudioFocused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
    fun isSubFocused(state: MutableState<Boolean>): Boolean = state.value
    fun setSubFocused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
}

/**
 * A setter-only helper that assigns the episode focus flag directly.
 */
internal object PlayerScreenEpisodes {
    fun setEpisodeFocused(state: MutableState<Boolean>, value: Boolean) { state.value = value }
}

/** The countdown on the next-episode button. */
@Composable
internal fun NextCountdownLabel(nextCountdown: MutableIntState) {
    // Reading the count here subscribes this label, so every countdown write recomposes it; a
    // count of 5 reads "Reproducir ahora (5)".
    Text("Reproducir ahora (${nextCountdown.readNextCountdown()})", color = Color.Black, fontWeight = FontWeight.Bold)
}
