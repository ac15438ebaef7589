/*
 * Describes the TMDB endpoints the app reads as suspend GET calls, each taking the API key as a
 * query parameter rather than through the shared client. Detail calls return full records with
 * images, searches return only result ids, and the credit calls link movies and people.
 */
package com.evlavia.app.data.api

import com.evlavia.app.data.model.TmdbCreditsResponse
import com.evlavia.app.data.model.TmdbMovieResponse
import com.evlavia.app.data.model.TmdbPersonMovieCredits
import com.evlavia.app.data.model.TmdbSearchResult
import com.evlavia.app.data.model.TmdbTvResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** TMDB v3; details also ask for the logos that the screens show. */
interface TmdbApiService {

    /**
     * The fixed query folds images into the same reply and keeps only Spanish, English and
     * language-less images, which fill the images field; Retrofit adds api_key to this query.
     */
    @GET("movie/{movie_id}?append_to_response=images&include_image_language=es,en,null")
    suspend fun getMovieDetails(@Path("movie_id") movieId: Int, @Query("api_key") apiKey: String): TmdbMovieResponse

    @GET("tv/{tv_id}?append_to_response=images&include_image_language=es,en,null")
    suspend fun getTvDetails(@Path("tv_id") tvId: Int, @Query("api_key") apiKey: String): TmdbTvResponse

    @GET("search/multi")
    suspend fun searchMulti(@Query("api_key") apiKey: String, @Query("query") query: String): TmdbSearchResult

    /**
     * Retrofit leaves a null year out of the URL, so the search then covers all years.
     */
    @GET("search/movie")
    suspend fun searchMovies(
        @Query("api_key") apiKey: String,
        @Query("query") query: String,
        @Query("year") year: Int?
    ): TmdbSearchResult

    @GET("search/tv")
    suspend fun searchTv(@Query("api_key") apiKey: String, @Query("query") query: String): TmdbSearchResult

    @GET("trending/movie/week")
    suspend fun getTrendingMovies(@Query("api_key") apiKey: String): TmdbSearchResult

    @GET("movie/{movie_id}/credits")
    suspend fun getMovieCredits(@Path("movie_id") movieId: Int, @Query("api_key") apiKey: String): TmdbCreditsResponse

    @GET("person/{person_id}/movie_credits")
    suspend fun getPersonMovieCredits(@Path("person_id") personId: Int, @Query("api_key") apiKey: String): TmdbPersonMovieCredits
}
