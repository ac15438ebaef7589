/*
 * Looks up a movie's stream URL, then passes its name, URL and icon to onPlay.
 */
package com.evlavia.app.ui.movies

import com.evlavia.app.data.model.VodStream

internal suspend fun playMovie(
        viewModel: MoviesViewModel,
        movie: VodStream,
        onPlay: (String, String, String?) -> Unit
) {
    // When getMovieUrl returns null, onPlay is never called.
    viewModel.getMovieUrl(movie)?.let { url ->
        onPlay(movie.name, url, movie.streamIcon)
    }
}
