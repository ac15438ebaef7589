/*
 * Provides two focus-aware Material 3 cards for a D-pad UI: an action button with an optional
 * icon, and a rounded chip that AdultScreen also uses for its tabs. Each keeps a remembered
 * focused flag set by onFocusChanged and picks its fill, border and text colours from it, so focus
 * shows without a pointer. Only the button can take focus by itself on first composition.
 */
package com.evlavia.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evlavia.app.ui.theme.XuiCyan
import com.evlavia.app.ui.theme.XuiRed

/** Focusable TV button: red when primary, cyan border while focused. */
@Composable
fun XuiActionButton(
    text: String,
    icon: ImageVector? = null,
    isPrimary: Boolean = false,
    autoFocus: Boolean = false,
    onClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }
    if (autoFocus) {
        // Runs once when the button enters composition; a failing requestFocus is swallowed, and
        // the button simply starts unfocused.
        LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    }
    // A Card with onClick is itself focusable, and the modifier passed here wraps it, so the
    // requester and the focus listener act on the card.
    Card(
        onClick = onClick,
        modifier = Modifier.focusRequester(requester).onFocusChanged { focused = it.isFocused },
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = when {
                // Focus is tested first, so a focused primary button turns white rather than red.
                focused -> Color.White
                isPrimary -> XuiRed
                else -> Color.White.copy(alpha = 0.12f)
            }
        ),
        border = BorderStroke(2.dp, if (focused) XuiCyan else Color.Transparent)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Content turns black only on the white focused fill; red and translucent fills keep
            // white content.
            val content = if (focused) Color.Black else Color.White
            if (icon != null) Icon(icon, contentDescription = null, tint = content, modifier = Modifier.size(20.dp))
            Text(text, color = content, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/** Small selectable chip for an audio or subtitle language. */
@Composable
fun XuiTrackChip(text: String, selected: Boolean, onClick: () -> Unit) {
    // There is no FocusRequester here, so a chip is focused only by D-pad movement, never in code.
    var focused by remember { mutableStateOf(false) }
    Card(
        onClick = onClick,
        modifier = Modifier.onFocusChanged { focused = it.isFocused },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) XuiCyan.copy(alpha = 0.3f) else Color.White.copy(alpha = 0.08f)
        ),
        border = BorderStroke(
            1.dp,
            when {
                // Focus outranks selection: the border is full cyan when focused, 60% cyan when
                // only selected, and faint white otherwise; the selection itself comes from the
                // caller.
                focused -> XuiCyan
                selected -> XuiCyan.copy(alpha = 0.6f)
                else -> Color.White.copy(alpha = 0.2f)
            },
        )
    ) {
        // Text dims to 70% only when the chip is neither selected nor focused.
        Text(
            text,
            color = if (selected || focused) Color.White else Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
