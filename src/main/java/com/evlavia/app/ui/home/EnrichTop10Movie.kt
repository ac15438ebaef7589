package com.evlavia.app.ui.home

import com.evlavia.app.data.model.VodStream

private suspend fun HomeViewModel.enrichTop10Movie(vod: VodStream): Top10Movie {
    val tmdb = searchTmdbForMovie(vod.name)
    // Prefer a Spanish, English or language-neutral logo
    val logo = tmdb?.images?.logos?.firstOrNull {
        it.language == "es" || it.language == "en" || it.language == null
    }
    // Without a search result, fields fall back to the stream's own values and tmdbId becomes 0.
    return Top10Movie(
        streamId = vod.streamId,
        tmdbId = tmdb?.id ?: 0,
        title = tmdb?.title ?: vod.name,
        posterUrl = vod.streamIcon ?: tmdb?.posterPath?.let { "https://image.tmdb.org/t/p/w500$it" },
        backdropUrl = tmdb?.backdropPath?.let { "https://image.tmdb.org/t/p/w1280$it" },
        logoUrl = logo?.filePath?.let { "https://image.tmdb.org/t/p/w300$it" },
        rating = tmdb?.voteAverage ?: vod.rating5based,
        overview = tmdb?.overview,
        year = tmdb?.releaseDate?.take(4),
        hasTmdbMatch = true
    )
}
