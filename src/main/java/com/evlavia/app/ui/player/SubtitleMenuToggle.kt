/*
 * A click handler object that can be passed wherever a () -> Unit is expected. Each call forces
 * the audio menu's shared state to false and flips the subtitle menu's state.
 */
package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState

class SubtitleMenuToggle(
    private val showAudioMenu: MutableState<Boolean>,
    private val showSubtitleMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The audio menu is closed first, so this toggle never leaves both menus open.
        setShowAudioMenu(showAudioMenu, false)
        setShowSubtitleMenu(showSubtitleMenu, !isShowSubtitleMenu(showSubtitleMenu))
    }
}
