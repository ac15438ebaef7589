/*
 * Immutable snapshot that KidsViewModel publishes: the selected tab, each kind's categories paired
 * with their items, and loading and error status.
 */
package com.evlavia.app.ui.kids

import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.VodStream

/**
 * A category's item list starts empty and is replaced only when that category's own fetch
 * succeeds.
 */
data class KidsUiState(
    val selectedTab: KidsTab = KidsTab.CHANNELS,
    val liveCategories:   List<Pair<Category, List<LiveStream>>> = emptyList(),
    val movieCategories:  List<Pair<Category, List<VodStream>>>  = emptyList(),
    val seriesCategories: List<Pair<Category, List<SeriesItem>>> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
