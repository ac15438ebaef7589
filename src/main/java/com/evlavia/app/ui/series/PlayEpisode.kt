/*
 * Suspending helper that gets the URL and playlist from SeriesViewModel before calling the
 * caller's onPlay.
 */
package com.evlavia.app.ui.series

import androidx.compose.runtime.State

import com.evlavia.app.data.model.Episode

// Resolves the episode URL, builds the season playlist and then starts playback.
internal suspend fun playEpisode(
    viewModel: SeriesViewModel,
    ep: Episode,
    seriesId: Int,
    onPlay: (streamId: Int, title: String, url: String, logo: String?) -> Unit,
    state: State<SeriesDetailState>
) {
    // A null URL ends here, so no playlist is built and onPlay never runs.
    val url = viewModel.episodeUrl(ep) ?: return
    // A missing or non-numeric id such as "abc" becomes stream id 0.
    val streamId = ep.id?.toIntOrNull() ?: 0
    viewModel.buildPlaylist(state.value.episodes, streamId, seriesId)
    // The title falls back to "Episodio N", and the logo uses movieImage, then coverBig, else
    // null.
    onPlay(
        streamId,
        ep.title ?: "Episodio ${ep.episodeNum}",
        url,
        ep.info?.movieImage ?: ep.info?.coverBig
    )
}
