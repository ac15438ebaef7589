/*
 * Declares the panel calls as suspend Retrofit functions, so they must run in a coroutine, and
 * each one returns the Gson-parsed body or throws on failure.
 */
package com.evlavia.app.data.api

import com.evlavia.app.data.model.MessagePollResponse
import com.evlavia.app.data.model.PanelSimpleResponse
import com.evlavia.app.data.model.RemoteConfigResponse
import com.evlavia.app.data.model.UserRegistrationRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The app's own web panel: remote config, user registration and messages. */
interface PanelApiService {

    @GET("config")
    suspend fun getConfig(): RemoteConfigResponse

    @POST("register")
    suspend fun registerUser(@Body request: UserRegistrationRequest): PanelSimpleResponse

    /**
     * Username and id go out as query parameters of a GET, so each poll is a separate request with
     * no body.
     */
    @GET("messages")
    suspend fun pollMessages(@Query("username") username: String, @Query("id") id: String): MessagePollResponse
}
