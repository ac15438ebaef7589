/*
 * Immutable snapshot of the search screen: query and year inputs, chosen category, separate live,
 * movie and series result lists, and status.
 */
package com.evlavia.app.ui.search

import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.VodStream

/**
 * Defaults describe an idle screen with empty inputs and no results.
 */
data class SearchUiState(
    val query: String = "",
    val year: String = "",
    val selectedCategory: SearchCategory = SearchCategory.ALL,
    val liveResults: List<LiveStream> = emptyList(),
    val movieResults: List<VodStream> = emptyList(),
    val seriesResults: List<SeriesItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
