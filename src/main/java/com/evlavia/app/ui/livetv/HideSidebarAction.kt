package com.evlavia.app.ui.livetv

import androidx.compose.runtime.MutableState

/**
 * Only ever sets the flag to false, so repeated calls have the same effect.
 */
internal fun HideSidebarAction(showSidebarDelegate: MutableState<Boolean>): () -> Unit {
    return { showSidebarDelegate.value = false }
}
