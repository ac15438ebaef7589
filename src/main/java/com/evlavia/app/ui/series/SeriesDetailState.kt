/*
 * Immutable detail state for one series: the series and its fetched info, its seasons, the
 * selected season's episodes with watch progress keyed by integer episode id, and favorite,
 * loading and error values, all empty by default.
 */
package com.evlavia.app.ui.series

import com.evlavia.app.data.model.Episode
import com.evlavia.app.data.model.SeasonData
import com.evlavia.app.data.model.SeriesInfo
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.TmdbTvResponse
import com.evlavia.app.data.model.WatchHistory

data class SeriesDetailState(
    val series: SeriesItem? = null,
    val seriesInfo: SeriesInfo? = null,
    val tmdbInfo: TmdbTvResponse? = null,
    val seasons: List<SeasonData> = emptyList(),
    val selectedSeason: Int? = null,
    val episodes: List<Episode> = emptyList(),
    val episodeProgress: Map<Int, WatchHistory> = emptyMap(),
    val isFavorite: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
)
