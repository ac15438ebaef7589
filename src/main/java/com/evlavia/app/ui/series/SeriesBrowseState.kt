/*
 * Immutable state of the series browse screen: category rows, the focused series with its TMDB
 * details, and loading or error status.
 */
package com.evlavia.app.ui.series

import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.TmdbTvResponse

data class SeriesBrowseState(
    val categoryRows: List<SeriesCategoryRow> = emptyList(),
    val focusedSeries: SeriesItem? = null,
    val focusedTmdb: TmdbTvResponse? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
)
