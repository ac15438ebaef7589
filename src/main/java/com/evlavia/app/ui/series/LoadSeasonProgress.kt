/*
 * Looks up watch history for each episode, keyed by its integer id, then sets the season number,
 * episodes and progress map in one detail-state update.
 */
package com.evlavia.app.ui.series

import com.evlavia.app.data.model.Episode
import com.evlavia.app.data.model.WatchHistory
import kotlinx.coroutines.flow.update

suspend fun SeriesViewModel.loadSeasonProgress(episodes: List<Episode>, seasonNumber: Int) {
    val progressMap = mutableMapOf<Int, WatchHistory>()
    for (ep in episodes) {
        // Episodes with a null or non-numeric id are skipped and get no progress entry.
        val epId = ep.id?.toIntOrNull() ?: continue
        watchHistoryRepository.getByStreamId(epId)?.let { progressMap[epId] = it }
    }
    _detailState.update {
        it.copy(
            selectedSeason = seasonNumber,
            episodes = episodes,
            episodeProgress = progressMap,
        )
    }
}
