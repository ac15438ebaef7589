/*
 * Gives the rest of the app one injected singleton entry point to TMDB. Each suspend method
 * forwards its arguments to the matching TmdbApiService call, adds the API key and returns that
 * call's response model unchanged.
 */
package com.evlavia.app.data.repository

import com.evlavia.app.data.api.TmdbApiService
import com.evlavia.app.data.model.TmdbCreditsResponse
import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.TmdbPersonMovieCredits
import com.evlavia.app.data.model.TmdbSearchResult
import com.evlavia.app.data.model.TmdbTvResponse
import com.evlavia.app.security.AppIntegrityChecker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TmdbRepository @Inject constructor(
    private val tmdbApi: TmdbApiService
) {
    /**
     * This is a getter rather than a stored value, so AppIntegrityChecker.tmdbApiKey is read again
     * on every request instead of once at construction.
     */
    private val apiKey: String get() = AppIntegrityChecker.tmdbApiKey

    suspend fun getMovie(movieId: Int): TmdbMovieResponse = tmdbApi.getMovieDetails(movieId, apiKey)
    suspend fun getTv(tvId: Int): TmdbTvResponse = tmdbApi.getTvDetails(tvId, apiKey)
    suspend fun searchMulti(query: String): TmdbSearchResult = tmdbApi.searchMulti(apiKey, query)
    /**
     * The year may be null, and it is forwarded unchanged.
     */
    suspend fun searchMovies(query: String, year: Int?): TmdbSearchResult = tmdbApi.searchMovies(apiKey, query, year)
    suspend fun searchTv(query: String): TmdbSearchResult = tmdbApi.searchTv(apiKey, query)
    suspend fun getTrendingMovies(): TmdbSearchResult = tmdbApi.getTrendingMovies(apiKey)
    suspend fun getMovieCredits(movieId: Int): TmdbCreditsResponse = tmdbApi.getMovieCredits(movieId, apiKey)
    suspend fun getPersonMovieCredits(personId: Int): TmdbPersonMovieCredits = tmdbApi.getPersonMovieCredits(personId, apiKey)
}
