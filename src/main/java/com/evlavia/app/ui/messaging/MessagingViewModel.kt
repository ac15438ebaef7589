/*
 * Follows the session flow and, for each logged-in user, polls the messaging repository in a loop.
 * Every batch that is fetched goes through queue(), which keeps only unexpired messages not seen
 * before and appends them to a state that holds one pending message and a queue of the rest.
 * dismissMessage promotes the head of the queue.
 */
package com.evlavia.app.ui.messaging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.PanelMessage
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.MessagingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The message shown now, and the ones waiting behind it. */
data class MessagingUiState(
    val pendingMessage: PanelMessage? = null,
    val queue: List<PanelMessage> = emptyList()
)

/**
 * Polls the panel for the logged-in user's messages. Each unexpired message is shown once, one at a
 * time; dismissing it shows the next.
 */
@HiltViewModel
class MessagingViewModel @Inject constructor(
    private val messagingRepository: MessagingRepository,
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(MessagingUiState())
    val uiState: StateFlow<MessagingUiState> = _uiState.asStateFlow()

    /** Keys of the messages already queued, so a message polled again is not shown twice. */
    private val seen = mutableSetOf<String>()
    private var polling: Job? = null

    /** Starts polling once; polls at once whenever a user logs in, then every [POLL_INTERVAL_MS]. */
    fun startPolling() {
        // A job that has finished or been cancelled does not block a new start.
        if (polling?.isActive == true) return
        polling = viewModelScope.launch {
            // distinctUntilChanged stops a repeated emission for the same user from restarting the
            // loop. collectLatest cancels the running loop when the user changes or logs out, and
            // a null username skips the loop.
            authRepository.sessionFlow
                .map { session -> session.username.takeIf { session.isLoggedIn && it.isNotBlank() } }
                .distinctUntilChanged()
                .collectLatest { username ->
                    while (username != null) {
                        // A failed poll is dropped, and the next attempt comes one interval later.
                        messagingRepository.pollMessages(username).onSuccess { queue(it) }
                        delay(POLL_INTERVAL_MS)
                    }
                }
        }
    }

    private fun queue(messages: List<PanelMessage>) {
        // expires is compared in epoch seconds, and 0 means the message never expires.
        val nowSeconds = System.currentTimeMillis() / 1000
        // Gson leaves a missing id null despite its type, so the text stands in for it.
        val fresh = messages.filter { it.expires == 0L || it.expires > nowSeconds }
            .filter { seen.add((it.id as String?)?.takeIf { id -> id.isNotBlank() } ?: it.message) }
        if (fresh.isEmpty()) return
        _uiState.update { state ->
            val all = state.queue + fresh
            // Example: with nothing pending and fresh [a, b], a becomes pending and the queue is
            // [b]; if c is already pending, a and b are only appended.
            if (state.pendingMessage == null) MessagingUiState(all.first(), all.drop(1)) else state.copy(queue = all)
        }
    }

    fun dismissMessage() {
        // With an empty queue the pending message becomes null, so the next message that arrives
        // is shown at once.
        _uiState.update { MessagingUiState(it.queue.firstOrNull(), it.queue.drop(1)) }
    }

    private companion object {
        const val POLL_INTERVAL_MS = 60_000L
    }
}
