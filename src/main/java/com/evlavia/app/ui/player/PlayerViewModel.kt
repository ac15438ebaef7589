/*
 * Player screen logic that records watch progress and reads back the resume position and preferred
 * audio and subtitle tracks. Stream id, type and parent id come from navigation arguments. Title
 * and icon are copied from PendingPlay when the view model is built, so PendingPlay must be set
 * before the player opens.
 */
package com.evlavia.app.ui.player

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evlavia.app.data.model.WatchHistory
import com.evlavia.app.data.preferences.SessionPreferences
import com.evlavia.app.data.repository.WatchHistoryRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val sessionPreferences: SessionPreferences
) : ViewModel() {

    val streamId: Int = savedStateHandle["streamId"] ?: 0
    private val type: String = savedStateHandle["type"] ?: ""
    private val title: String = PendingPlay.title
    private val icon: String? = PendingPlay.icon
    /**
     * parentId arrives as a string, and a missing or non-numeric value becomes null.
     */
    private val parentId: Int? = savedStateHandle.get<String>("parentId")?.toIntOrNull()

    fun saveProgress(position: Long, duration: Long) {
        // Skips saving when no stream id or type was supplied.
        if (streamId == 0 || type.isEmpty()) return
        viewModelScope.launch {
            watchHistoryRepository.saveProgress(
                WatchHistory(
                    streamId,
                    title,
                    type,
                    position,
                    duration,
                    System.currentTimeMillis(),
                    icon,
                    parentId
                )
            )
        }
    }

    suspend fun getLastPosition(): Long {
        // 0 means start from the beginning, and it is also returned when no history entry exists.
        if (streamId == 0) return 0L
        return watchHistoryRepository.getByStreamId(streamId)?.position ?: 0L
    }

    suspend fun getPreferredAudio() = sessionPreferences.getPreferredAudio()
    suspend fun getPreferredSubtitle() = sessionPreferences.getPreferredSubtitle()
}
