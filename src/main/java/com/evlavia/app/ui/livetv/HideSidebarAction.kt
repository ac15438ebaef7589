/*
 * Builds a callback that hides the live TV sidebar by clearing the shared flag.
 */
package com.evlavia.app.ui.livetv

import androidx.compose.runtime.MutableState

internal fun HideSidebarAction(showSidebar: MutableState<Boolean>): () -> Unit {
    return { showSidebar.value = false }
}
