/*
 * Maps the Xtream-style player API onto suspend Retrofit calls. Every request goes to
 * player_api.php with the account's username and password as query parameters, and the action
 * fixed in each path selects what the server returns; login is the bare call with no action.
 * Category calls supply the ids that the stream and series listings take as their filter.
 */
package com.evlavia.app.data.api

import com.evlavia.app.data.model.Category
import com.evlavia.app.data.model.LiveStream
import com.evlavia.app.data.model.LoginResponse
import com.evlavia.app.data.model.SeriesInfo
import com.evlavia.app.data.model.SeriesItem
import com.evlavia.app.data.model.VodInfo
import com.evlavia.app.data.model.VodStream
import retrofit2.http.GET
import retrofit2.http.Query

/** Xtream-style player_api.php of the XUI server. */
interface XuiApiService {

    @GET("player_api.php")
    suspend fun login(@Query("username") username: String, @Query("password") password: String): LoginResponse

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    /**
     * Retrofit drops a null categoryId from the query, so null asks for streams without a category
     * filter; the same holds for the VOD and series listings.
     */
    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<LiveStream>

    /**
     * No model exists for this reply, so it stays a raw map; JvmSuppressWildcards keeps the value
     * type as Any instead of a wildcard that Retrofit's converter cannot resolve.
     */
    @GET("player_api.php?action=get_simple_data_table")
    suspend fun getSimpleDataTable(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: Int
    ): Map<String, @JvmSuppressWildcards Any>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<VodStream>

    /**
     * The reply separates display info from movie_data, which carries the category and container
     * extension.
     */
    @GET("player_api.php?action=get_vod_info")
    suspend fun getVodInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("vod_id") vodId: Int
    ): VodInfo

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("player_api.php?action=get_series")
    suspend fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<SeriesItem>

    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("series_id") seriesId: Int
    ): SeriesInfo
}
