package com.evlavia.app.data.repository

import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.VodStream
import javax.inject.Inject
import javax.inject.Singleton

/** Searches live TV, movie, and series catalogs. */
@Singleton
class SearchRepository @Inject constructor(
    private val liveRepository: LiveRepository,
    private val vodRepository: VodRepository,
    private val seriesRepository: SeriesRepository,
) {
    /**
     * A null category fetches every stream. An empty query matches every item, since contains("")
     * is true.
     */
    suspend fun searchLive(query: String): List<LiveStream> =
        liveRepository.getStreams(categoryId = null).filter { it.name.orEmpty().contains(query, ignoreCase = true) }

    suspend fun searchMovies(query: String, year: String?): List<VodStream> {
        // A null or whitespace-only year becomes blank, which turns the date match off.
        val normalizedYear = year?.trim().orEmpty()
        // The year narrows the name matches, so an empty query with a year returns that year's items.
        return vodRepository.getStreams(categoryId = null).filter { item ->
            val matchesName = item.name.orEmpty().contains(query, ignoreCase = true)
            // A non-blank year keeps only items whose release date contains it.
            matchesName && (normalizedYear.isBlank() || item.releaseDate.orEmpty().contains(normalizedYear))
        }
    }

    suspend fun searchSeries(query: String, year: String?): List<SeriesItem> {
        val normalizedYear = year?.trim().orEmpty()
        return seriesRepository.getSeries(categoryId = null).filter { item ->
            val matchesName = item.name.orEmpty().contains(query, ignoreCase = true)
            // A non-blank year keeps only items whose release date contains it.
            matchesName && (normalizedYear.isBlank() || item.releaseDate.orEmpty().contains(normalizedYear))
        }
    }
}
