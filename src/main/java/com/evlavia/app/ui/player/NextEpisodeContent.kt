/*
 * Renders a next-episode card in the player: a heading, a row with an optional thumbnail and the
 * entry's title, and a full-width button. The caller supplies the entry, a FocusRequester bound to
 * the button, the click action and a countdown state that becomes the button's label. The entry's
 * fields are only read here, and a click is passed straight to onNextEpisode. The button keeps its
 * own focus flag in remembered state and uses it to pick its color.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
internal fun ColumnScope.NextEpisodeContent(
    nextBtnFocus: FocusRequester,
    onNextEpisode: () -> Unit,
    next: PlaylistEntry,
    nextCountdown: MutableIntState,
) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(
            text = "Siguiente episodio",
            color = CyanAccent,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val ep = next
            // The thumbnail and its trailing spacer appear only when icon is neither null nor
            // blank, so a missing icon leaves no gap before the title.
            if (!ep.icon.isNullOrBlank()) {
                AsyncImage(
                    model = ep.icon,
                    contentDescription = null,
                    modifier = Modifier
                        .width(120.dp)
                        .height(68.dp)
                        .clip(RoundedCornerShape(6.dp)),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(10.dp))
            }
            // weight(1f) gives the title whatever width remains after the 120dp image and 10dp
            // spacer, or the whole row when there is no image.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = ep.title,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        // The flag survives recomposition but starts as false again whenever this card re-enters
        // composition.
        val btnFocused = remember { mutableStateOf(false) }
        // The caller can move focus here through nextBtnFocus. Each focus change updates
        // btnFocused, which sets the button color: full CyanAccent when focused and CyanAccent at
        // 0.80 alpha otherwise.
        Button(
            onClick = { onNextEpisode() },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(nextBtnFocus)
                .onFocusChanged { btnFocused.value = it.isFocused },
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (btnFocused.value) CyanAccent else CyanAccent.copy(alpha = 0.80f)
            )
        ) {
            // The MutableIntState is handed over as is, and this function never reads its value
            // itself.
            NextCountdownLabel(nextCountdown)
        }
    }
}
