/*
 * Hides the player controls unless one of the audio, subtitle or cast overlays is open.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState

private class HideControlsAction(
    private val showAudioMenu: MutableState<Boolean>,
    private val showSubtitleMenu: MutableState<Boolean>,
    private val showCastDialog: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // If any of the three flags is true, controlsVisible is left unchanged, so the controls
        // stay up under an open menu.
        if (!showAudioMenu.value && !showSubtitleMenu.value && !showCastDialog.value) {
            controlsVisible.value = false
        }
    }
}
