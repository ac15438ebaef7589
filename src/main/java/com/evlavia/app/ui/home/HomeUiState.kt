/*
 * Gathers every home section, the loading and expiry flags and the account name into one immutable
 * value, so the whole screen state changes as a single object.
 */
package com.evlavia.app.ui.home

import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.VodStream
import com.evlavia.app.data.model.WatchHistory

/**
 * Since every field has a default, a no-argument instance is a valid empty state; the generated
 * copy can then change single fields.
 */
data class HomeUiState(
    val hero: HeroItem? = null,
    val top10: List<Top10Movie> = emptyList(),
    val recommended: List<VodStream> = emptyList(),
    val recommendedGenre: String = "Recomendadas",
    val recentSeries: List<SeriesItem> = emptyList(),
    val continueWatching: List<WatchHistory> = emptyList(),
    val events: List<EventItem> = emptyList(),
    val topChannels: List<TopChannelItem> = emptyList(),
    val isLoading: Boolean = false,
    val isExpired: Boolean = false,
    val accountName: String = ""
)
