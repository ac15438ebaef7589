/*
 * Backs the live TV screen: it loads categories, then the streams of the chosen category, then
 * works out primary and fallback playback URLs and which streams are favorites. Everything the
 * screen shows lives in `_uiState` and is replaced through copy-updates. On start,
 * `loadCategories` calls `loadStreams` with autoPlay on, and each successful stream load then
 * starts the two favorite refreshes. Most methods launch their own coroutine in `viewModelScope`,
 * so their updates can interleave. `cachedSession` is shared: `loadStreams` refreshes it, while
 * `selectStream` and `prewarmStream` fill it only when it is empty.
 */
package com.evlavia.app.ui.livetv

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evlavia.app.data.model.Favorite
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.UserSession
import com.evlavia.app.data.repository.AuthRepository
import com.evlavia.app.data.repository.FavoritesRepository
import com.evlavia.app.data.repository.LiveRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LiveTvViewModel @Inject constructor(
    private val liveRepository: LiveRepository,
    private val authRepository: AuthRepository,
    private val favoritesRepository: FavoritesRepository
) : ViewModel() {

    /**
     * This is the only state the screen reads; every change replaces it with a copy through
     * `update`, so no field is changed in place.
     */
    private val _uiState = MutableStateFlow(LiveTvUiState())
    val uiState: StateFlow<LiveTvUiState> = _uiState.asStateFlow()

    /**
     * `loadStreams` overwrites this on every run, and `selectStream` and `prewarmStream` fill it
     * only when it is null. `buildUrlForStream` only reads it and never fetches a session.
     */
    private var cachedSession: UserSession? = null

    init {
        loadCategories()
    }

    fun loadCategories() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            // Tries up to three times, waiting 2000 ms after the first and second failures only.
            // For example, fail, fail, success means about 4 s of waiting; three failures fall
            // through to the error update below with no final wait.
            for (attempt in 1..3) {
                runCatching { liveRepository.getCategories() }
                    .onSuccess { categories ->
                        val defaultCategory = categories.firstOrNull()?.categoryId
                        _uiState.update {
                            it.copy(
                                categories = categories,
                                selectedCategoryId = defaultCategory,
                                isLoading = false
                            )
                        }
                        loadStreams(defaultCategory, autoPlay = true)
                        // Returning from the launch ends the whole coroutine, which skips both the
                        // remaining attempts and the error update after the loop.
                        return@launch
                    }
                    .onFailure {
                        if (attempt < 3) delay(2000)
                    }
            }
            _uiState.update { it.copy(isLoading = false, error = "Error cargando categorías") }
        }
    }

    fun loadStreams(categoryId: String?, autoPlay: Boolean = false) {
        viewModelScope.launch {
            // The selection is recorded before the fetch, so it stays in place even if loading
            // fails.
            _uiState.update { it.copy(selectedCategoryId = categoryId, isLoading = true, error = null) }
            runCatching {
                // A new session is fetched on every load, and it replaces whatever session was
                // cached.
                val session = authRepository.getSession()
                cachedSession = session
                val streams = liveRepository.getStreams(categoryId)
                val firstStream = streams.firstOrNull()
                val firstUrl = firstStream?.let {
                    liveRepository.buildLiveUrl(session, it.streamId)
                }
                // For example, a built URL ending in "/123.ts" becomes "/123.m3u8".
                val firstUrlM3u8 = firstUrl?.replace(".ts", ".m3u8")
                val directPreview = firstStream?.directSource?.takeIf { it.isNotBlank() }
                val primaryPreview = directPreview ?: firstUrl
                // If the stream has a non-blank direct source, that source plays first and the
                // built URL is the fallback. Otherwise the built URL plays first and its .m3u8
                // form is the fallback.
                val fallbackPreview = if (directPreview != null) firstUrl else firstUrlM3u8
                Triple(streams, Pair(primaryPreview, fallbackPreview), session)
            }.onSuccess { (streams, previewInfo) ->
                val (previewUrl, previewFallback) = previewInfo
                _uiState.update {
                    it.copy(
                        streams = streams,
                        selectedIndex = 0,
                        previewUrl = if (autoPlay) previewUrl else it.previewUrl,
                        fallbackUrl = if (autoPlay) previewFallback else it.fallbackUrl,
                        isLoading = false
                    )
                }
                // Both calls launch their own coroutines, which read `_uiState` after the update
                // above has been applied.
                updateFavoriteFlag()
                loadFavoritesForStreams()
            }.onFailure { throwable ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = throwable.localizedMessage ?: "Error cargando canales"
                    )
                }
            }
        }
    }

    fun selectCategory(categoryId: String) {
        loadStreams(categoryId, autoPlay = false)
    }

    /**
     * Selecciona categorías con canales
     * Si la categoría siguiente/anterior no tiene canales, omite automáticamente
     * y salta a la siguiente con contenido (ignorando las que no tienen canales)
     */
    fun selectCategoryWithSkip(direction: Int) {
        val state = _uiState.value
        val categories = state.categories
        if (categories.isEmpty()) return

        // This is -1 when the selected id is not in the list. Moving forward from -1 gives index
        // 0, and moving backward gives `lastIndex`, because -1 <= 0.
        var currentIndex = categories.indexOfFirst { it.categoryId == state.selectedCategoryId }

        // Intentar hasta encontrar una categoría con canales
        var attempts = 0
        // This bounds the search to one full pass, so the category that was selected at the start
        // is the last one tried.
        val maxAttempts = categories.size
        viewModelScope.launch {
            while (attempts < maxAttempts) {
                currentIndex = if (direction > 0) {
                    // The index wraps around the list. For example, with three categories, moving
                    // forward from index 2 gives 0.
                    if (currentIndex >= categories.lastIndex) 0 else currentIndex + 1
                } else {
                    if (currentIndex <= 0) categories.lastIndex else currentIndex - 1
                }
                attempts++

                val candidateCategoryId = categories[currentIndex].categoryId
                
                // Intentar cargar streams para esta categoría
                val streamsResult = runCatching {
                    // A failed request counts the same as an empty category, and the search moves
                    // on to the next one.
                    liveRepository.getStreams(candidateCategoryId)
                }

                // Si la categoría tiene canales, usarlas y salir
                if (streamsResult.isSuccess && !streamsResult.getOrNull().isNullOrEmpty()) {
                    // Streams for the category that was found are fetched a second time here,
                    // without autoplay.
                    loadStreams(candidateCategoryId, autoPlay = false)
                    return@launch
                }
                // Si no tiene, continuar con el siguiente
            }
            // Si llegamos aquí, no pudimos encontrar una categoría con canales
        }
    }

    /**
     * Cambia al canal indicado y actualiza las URLs de reproducción
     * (fuente directa si existe, si no .ts con respaldo .m3u8)
     */
    fun selectStream(index: Int) {
        // An index outside the stream list makes the coroutine return before any state changes,
        // though a session may still be fetched and cached first.
        viewModelScope.launch {
            val streams = _uiState.value.streams
            val session = cachedSession ?: authRepository.getSession().also { cachedSession = it }

            val selected = streams.getOrNull(index) ?: return@launch
            
            val directSource = selected.directSource?.takeIf { it.isNotBlank() }
            val tsUrl = liveRepository.buildLiveUrl(session, selected.streamId)
            val m3u8Url = tsUrl.replace(".ts", ".m3u8")
            
            val primary = directSource ?: tsUrl
            val fallback = if (directSource != null) tsUrl else m3u8Url

            // Selecting a stream also sets the warm URLs to the same pair, so they match the
            // stream that is now playing.
            _uiState.update {
                it.copy(
                    selectedIndex = index,
                    previewUrl = primary,
                    fallbackUrl = fallback,
                    warmUrl = primary,
                    warmFallbackUrl = fallback
                )
            }
            updateFavoriteFlag()
        }
    }

    /**
     * Only the warm URLs change here; the selected index and the preview URLs are left as they
     * are.
     */
    fun prewarmStream(index: Int) {
        viewModelScope.launch {
            val streams = _uiState.value.streams
            val selected = streams.getOrNull(index) ?: return@launch
            val session = cachedSession ?: authRepository.getSession().also { cachedSession = it }
            val directSource = selected.directSource?.takeIf { it.isNotBlank() }
            val tsUrl = liveRepository.buildLiveUrl(session, selected.streamId)
            val m3u8Url = tsUrl.replace(".ts", ".m3u8")
            val primary = directSource ?: tsUrl
            val fallback = if (directSource != null) tsUrl else m3u8Url
            
            _uiState.update {
                it.copy(
                    warmUrl = primary,
                    warmFallbackUrl = fallback
                )
            }
        }
    }

    fun nextChannel() {
        val state = _uiState.value
        if (state.streams.isEmpty()) return
        // The index wraps to the start. For example, with five streams, moving on from index 4
        // gives 0.
        val nextIndex = (state.selectedIndex + 1) % state.streams.size
        selectStream(nextIndex)
    }

    fun previousChannel() {
        val state = _uiState.value
        if (state.streams.isEmpty()) return
        // From index 0 this goes to the last stream.
        val prevIndex = (state.selectedIndex - 1).let { if (it < 0) state.streams.lastIndex else it }
        selectStream(prevIndex)
    }

    fun toggleCurrentFavorite() {
        viewModelScope.launch {
            val state = _uiState.value
            val stream = state.streams.getOrNull(state.selectedIndex) ?: return@launch
            // The favorite is stored with the fixed type "live", which is the same type that
            // `isFavorite` is queried with.
            val favorite = Favorite(
                streamId = stream.streamId,
                name = stream.name,
                streamIcon = stream.streamIcon,
                type = "live",
                categoryId = stream.categoryId
            )
            favoritesRepository.toggleFavorite(favorite)
            // This refreshes only `isCurrentFavorite`; `favoriteStreamIds` is not updated by this
            // method.
            updateFavoriteFlag()
        }
    }

    fun buildUrlForStream(stream: LiveStream): String? {
        // This returns null until some load or selection has cached a session.
        val session = cachedSession ?: return null
        return liveRepository.buildLiveUrl(session, stream.streamId)
    }

    private fun updateFavoriteFlag() {
        viewModelScope.launch {
            val state = _uiState.value
            // The selected stream is read when the coroutine starts, and the flag is false when no
            // stream is at that index.
            val stream = state.streams.getOrNull(state.selectedIndex)
            val isFavorite = stream?.let {
                favoritesRepository.isFavorite(it.streamId, "live")
            } ?: false
            _uiState.update { it.copy(isCurrentFavorite = isFavorite) }
        }
    }

    fun loadFavoritesForStreams() {
        viewModelScope.launch {
            val state = _uiState.value
            // This makes one favorites query per stream, in list order, and builds the set of ids
            // that are marked as favorites.
            val favoriteIds = state.streams
                .filter { stream ->
                    favoritesRepository.isFavorite(stream.streamId, "live")
                }
                .map { it.streamId }
                .toSet()
            _uiState.update { it.copy(favoriteStreamIds = favoriteIds) }
        }
    }

    fun toggleFavoriteForStream(index: Int) {
        viewModelScope.launch {
            val stream = _uiState.value.streams.getOrNull(index) ?: return@launch
            val favorite = Favorite(
                streamId = stream.streamId,
                name = stream.name,
                streamIcon = stream.streamIcon,
                type = "live",
                categoryId = stream.categoryId
            )
            favoritesRepository.toggleFavorite(favorite)
            // The favorite state is read back after the toggle rather than inverted locally, so
            // the set matches whatever the repository now holds.
            val isFav = favoritesRepository.isFavorite(stream.streamId, "live")
            val currentFavorites = _uiState.value.favoriteStreamIds.toMutableSet()
            if (isFav) currentFavorites.add(stream.streamId)
            else currentFavorites.remove(stream.streamId)
            _uiState.update { 
                it.copy(
                    favoriteStreamIds = currentFavorites,
                    isCurrentFavorite = if (index == it.selectedIndex) isFav else it.isCurrentFavorite
                )
            }
        }
    }
}
