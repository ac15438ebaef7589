package com.evlavia.app.ui.player

import androidx.compose.runtime.MutableState

/** Abre/cierra el menú de audio y cierra el de subtítulos. */
internal class AudioMenuToggle(
    private val showSubtitleMenu: MutableState<Boolean>,
    private val showAudioMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The subtitle menu always closes first, so this toggle never leaves both menus open.
        showSubtitleMenu.value = false
        showAudioMenu.value = !showAudioMenu.value
    }
}
