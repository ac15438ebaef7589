/*
 * Backs the settings screen by merging several repository and preference flows into one
 * SettingsUiState stream and passing user edits back to storage. The init block starts one
 * long-lived collector per source in viewModelScope, and each collector copies its value into its
 * own fields, so the sources update independently and in no fixed order. Most setters only launch
 * a save; the new value shows up when the matching flow emits again. The PIN is the exception: it
 * is edited in state first and written later. Categories are fetched once.
 */
package com.evlavia.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlavia.app.data.model.Category
import com.evlavia.app.data.preferences.SessionPreferences
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.LiveRepository
import com.evlavia.app.data.repository.ParentalRepository
import com.evlavia.app.data.repository.SeriesRepository
import com.evlavia.app.data.repository.VodRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val parentalRepository: ParentalRepository,
    private val liveRepository: LiveRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository,
    private val sessionPreferences: SessionPreferences,
) : ViewModel() {

    /**
     * Every collector and setter writes through update on this single flow, so concurrent
     * emissions each copy only their own fields and do not overwrite one another.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        observeSession()
        observeParental()
        loadCategories()
        loadLanguagePrefs()
        observeLiveBufferMs()
    }

    private fun observeLiveBufferMs() {
        viewModelScope.launch {
            sessionPreferences.liveBufferMsFlow.collect { ms ->
                _uiState.update { it.copy(liveBufferMs = ms) }
            }
        }
    }

    /**
     * The value is passed on as the raw string, and uiState changes only after liveBufferMsFlow
     * emits the saved value.
     */
    fun setLiveBufferMs(ms: String) {
        viewModelScope.launch { sessionPreferences.saveLiveBufferMs(ms) }
    }

    private fun observeSession() {
        viewModelScope.launch {
            authRepository.sessionFlow.collect { session ->
                _uiState.update { it.copy(session = session) }
            }
        }
    }

    private fun observeParental() {
        viewModelScope.launch {
            // Each emission overwrites pin in state, so a PIN typed through updatePin but not yet
            // saved is replaced whenever the stored config emits.
            parentalRepository.pinFlow.collect { config ->
                _uiState.update {
                    it.copy(
                        pin = config.pin,
                        parentalEnabled = config.enabled,
                    )
                }
            }
        }

        viewModelScope.launch {
            parentalRepository.observeAllBlocked().collect { blocked ->
                _uiState.update { it.copy(blocked = blocked) }
            }
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            runCatching {
                // The three fetches run one after another in this coroutine. If any one throws,
                // the later ones are skipped, onSuccess never runs, and all category lists keep
                // their previous values.
                Triple(
                    liveRepository.getCategories(),
                    vodRepository.getCategories(),
                    seriesRepository.getCategories(),
                )
            }.onSuccess { (live, vod, series) ->
                _uiState.update {
                    it.copy(
                        liveCategories = live,
                        movieCategories = vod,
                        seriesCategories = series,
                    )
                }
            }.onFailure { throwable ->
                _uiState.update { it.copy(error = throwable.localizedMessage ?: "No se pudieron cargar categorias") }
            }
        }
    }

    /**
     * Changes only local state; the PIN is persisted when savePin or setParentalEnabled runs.
     */
    fun updatePin(value: String) {
        _uiState.update { it.copy(pin = value) }
    }

    fun setParentalEnabled(enabled: Boolean) {
        // Sends the PIN currently held in state, so toggling also stores any typed but unsaved
        // PIN.
        viewModelScope.launch { parentalRepository.setPin(_uiState.value.pin, enabled) }
    }

    fun savePin() {
        viewModelScope.launch { parentalRepository.setPin(_uiState.value.pin, _uiState.value.parentalEnabled) }
    }

    fun changeType(type: String) {
        _uiState.update { it.copy(selectedType = type) }
    }

    fun toggleBlocked(category: Category, blocked: Boolean) {
        viewModelScope.launch {
            // The category type comes from selectedType at the moment of the call, so the same
            // category can be blocked separately for each type.
            parentalRepository.toggleBlocked(
                categoryId = category.categoryId,
                categoryName = category.categoryName,
                type = _uiState.value.selectedType,
                blocked = blocked,
            )
        }
    }

    fun isBlocked(categoryId: String): Boolean {
        // Reads a snapshot, so a toggle still in flight is not reflected yet. For example, an
        // entry with categoryId "5" and type "movie" matches only while selectedType is "movie".
        return _uiState.value.blocked.any { it.categoryId == categoryId && it.type == _uiState.value.selectedType }
    }

    private fun loadLanguagePrefs() {
        viewModelScope.launch {
            sessionPreferences.preferredAudioFlow.collect { lang ->
                _uiState.update { it.copy(preferredAudio = lang) }
            }
        }
        viewModelScope.launch {
            sessionPreferences.preferredSubtitleFlow.collect { lang ->
                _uiState.update { it.copy(preferredSubtitle = lang) }
            }
        }
    }

    fun setPreferredAudio(lang: String) {
        viewModelScope.launch { sessionPreferences.savePreferredAudio(lang) }
    }

    fun setPreferredSubtitle(lang: String) {
        viewModelScope.launch { sessionPreferences.savePreferredSubtitle(lang) }
    }

    /**
     * Runs in the caller's coroutine rather than viewModelScope, so the caller can wait for logout
     * to finish before continuing.
     */
    suspend fun logout() {
        authRepository.logout()
    }
}
