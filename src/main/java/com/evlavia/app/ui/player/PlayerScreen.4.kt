package com.evlavia.app.ui.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private val CyanAccent = Color(0xFF00E5FF)

@Composable
private fun TrackMenuItem(
    name: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
) {
    var isFocused by remember { mutableStateOf(false) }
    val baseModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .then(
            if (focusRequester != null) {
                Modifier.focusRequester(focusRequester)
            } else {
                // An empty Modifier leaves the chain unchanged when no requester is supplied.
                Modifier
            }
        )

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
            BorderStroke(2.dp, CyanAccent)
        } else {
            null
        },
    ) {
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
    val c = codec.lowercase().trim()
    return when {
        c.contains("mp4a") || c == "aac" || c.contains("aac") -> "AAC"
        // Must stay above the AC3 branch, because "eac3" also contains "ac3" and would otherwise
        // be labelled AC3.
        c.contains("eac3") || c.contains("ec-3") -> "EAC3"
        c.contains("ac-3") || c.contains("ac3") || c.contains("a52") -> "AC3"
        c.contains("dts") -> "DTS"
        c.contains("mp3") || c.contains("mp2a") -> "MP3"
        c.contains("opus") -> "OPUS"
        c.contains("flac") -> "FLAC"
        c.contains("pcm") || c.contains("s16l") -> "PCM"
        // Blank input only reaches here after every contains() check fails, since an empty string
        // contains none of them.
        c.isBlank() -> ""
        else -> c.uppercase().take(6)
    }
}

private fun formatTime(ms: Long): String {
    // Zero and negative values show "0:00". Positive values under one second also truncate to
    // "0:00".
    if (ms <= 0) return "0:00"
    val totalSeconds = ms / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // The hour field appears only from one hour up. For example, 3,725,000 ms gives "1:02:05" and
    // 125,000 ms gives "2:05".
    return if (hours > 0) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%d:%02d".format(minutes, seconds)
    }
}
