/*
 * Draws the 24 dp subtitles icon, labelled "Subtítulos" for accessibility, as a composable lambda
 * object holding two state holders.
 */
package com.evlavia.app.ui.player

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SubtitleMenuIcon(
    private val showSubtitleMenu: MutableState<Boolean>,
    private val subFocused: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tint is CyanAccent while isShowSubtitleMenu reports the menu open or
        // PlayerScreenStates.isSubFocused reports focus, and white otherwise.
        Icon(
            Icons.Default.Subtitles, "Subtítulos",
            Modifier.size(24.dp),
            if (isShowSubtitleMenu(showSubtitleMenu) || PlayerScreenStates.isSubFocused(subFocused)) CyanAccent else Color.White
        )
    }
}
