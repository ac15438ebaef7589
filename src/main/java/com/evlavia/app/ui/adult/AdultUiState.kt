/*
 * Immutable screen snapshot holding category rows for each tab; starts on channels, locked, idle
 * and error-free.
 */
package com.evlavia.app.ui.adult

data class AdultUiState(
    val selectedTab: AdultTab = AdultTab.CHANNELS,
    val liveCategories: List<AdultCategoryRow> = emptyList(),
    val movieCategories: List<AdultCategoryRow> = emptyList(),
    val isLoading: Boolean = false,
    val unlocked: Boolean = false,
    val error: String? = null
)
