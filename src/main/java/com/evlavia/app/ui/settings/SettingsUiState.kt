/*
 * Immutable state for the settings screen: session, parental PIN and toggle, categories for each
 * content type, blocked categories, audio and subtitle preferences, and an error message. The PIN
 * and live buffer are held as text, with the buffer defaulting to 8000 ms.
 */
package com.evlavia.app.ui.settings

import com.evlavia.app.data.model.BlockedCategory
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.UserSession

data class SettingsUiState(
    val session: UserSession? = null,
    val pin: String = "",
    val parentalEnabled: Boolean = false,
    val selectedType: String = "live",
    val liveCategories: List<Category> = emptyList(),
    val movieCategories: List<Category> = emptyList(),
    val seriesCategories: List<Category> = emptyList(),
    val blocked: List<BlockedCategory> = emptyList(),
    val preferredAudio: String = "",
    val preferredSubtitle: String = "",
    val error: String? = null,
    val liveBufferMs: String = "8000"
)
