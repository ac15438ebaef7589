/*
 * Holds the live TV screen state: category and stream lists, the current selection, preview and
 * warm-up URLs with their fallbacks, loading and error status, and which streams are favorites.
 */
package com.evlavia.app.ui.livetv

import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream

data class LiveTvUiState(
    val categories: List<Category> = emptyList(),
    val selectedCategoryId: String? = null,
    val streams: List<LiveStream> = emptyList(),
    val selectedIndex: Int = 0,
    val previewUrl: String? = null,
    val fallbackUrl: String? = null,
    val warmUrl: String? = null,
    val warmFallbackUrl: String? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isCurrentFavorite: Boolean = false,
    val favoriteStreamIds: Set<Int> = emptySet()
)
