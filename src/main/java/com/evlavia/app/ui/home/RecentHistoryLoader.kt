package com.evlavia.app.ui.home

import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.loadRecentHistory() {
    // Filtering after fetching 10 entries can leave fewer than 10 shown.
    watchHistoryRepository.getRecent(10).collect { entries ->
        _uiState.update { it.copy(recentHistory = entries.filter { e -> e.type == "movie" || e.type == "series" }) }
    }
}
