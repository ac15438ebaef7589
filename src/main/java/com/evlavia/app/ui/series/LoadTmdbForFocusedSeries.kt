package com.evlavia.app.ui.series

import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.TmdbTvResponse
import kotlinx.coroutines.flow.update

suspend fun SeriesViewModel.loadTmdbForFocusedSeries(item: SeriesItem) {
    // A null or non-numeric tmdbId falls back to a name search.
    val tmdbIdInt = item.tmdbId?.toIntOrNull()
    val tmdb: TmdbTvResponse? = if (tmdbIdInt != null) {
        // A failed lookup yields null, which clears focusedTmdb if still focused.
        runCatching { tmdbRepository.getTv(tmdbIdInt) }.getOrNull()
    } else {
        searchTmdbTv(item.name)
    }
    // Only apply the result if the same series is still focused
    val current = _browseState.value.focusedSeries
    if (current != null && current.seriesId == item.seriesId) {
        _browseState.update { it.copy(focusedTmdb = tmdb) }
    }
}
