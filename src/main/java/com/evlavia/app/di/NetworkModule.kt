/*
 * Wires networking for Hilt. One OkHttpClient and one Gson are shared by three singleton Retrofit
 * instances, told apart by the XuiRetrofit, PanelRetrofit and TmdbRetrofit qualifiers, and each
 * API interface is created from its own Retrofit. Every Int and Double field in every model is
 * decoded through FlexibleTypeAdapters.
 */
package com.evlavia.app.di

import com.evlavia.app.data.api.PanelApiService
import com.evlavia.app.data.api.TmdbApiService
import com.evlavia.app.data.api.XuiApiService
import com.evlavia.app.security.AppIntegrityChecker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** The panel and TMDB base URLs are settings, defaulting to the local stand-in server. */
    private val panelBaseUrl: String get() = System.getProperty("evlavia.panel.url") ?: "http://127.0.0.1:8080/panel/"
    /**
     * Both URLs are getters, so the property is read again on each access; each must end in a
     * slash, since Retrofit rejects a base URL without one.
     */
    private val tmdbBaseUrl: String get() = System.getProperty("evlavia.tmdb.url") ?: "http://127.0.0.1:8080/tmdb/3/"

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    /**
     * Both boxed and primitive classes are registered because non-null Kotlin Int and Double
     * fields are primitive int and double, while nullable ones are Integer and Double, and Gson
     * matches adapters by exact type.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder()
        .registerTypeAdapter(Int::class.java, FlexibleTypeAdapters.INT)
        .registerTypeAdapter(Int::class.javaPrimitiveType, FlexibleTypeAdapters.INT)
        .registerTypeAdapter(Double::class.java, FlexibleTypeAdapters.DOUBLE)
        .registerTypeAdapter(Double::class.javaPrimitiveType, FlexibleTypeAdapters.DOUBLE)
        .create()

    private fun retrofit(baseUrl: String, client: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * The XUI base URL is taken once, when this singleton is first built; a later change is only
     * seen by a new process.
     */
    @Provides
    @Singleton
    @XuiRetrofit
    fun provideXuiRetrofit(client: OkHttpClient, gson: Gson): Retrofit =
        retrofit(AppIntegrityChecker.getXuiBaseUrl(), client, gson)

    @Provides
    @Singleton
    @PanelRetrofit
    fun providePanelRetrofit(client: OkHttpClient, gson: Gson): Retrofit = retrofit(panelBaseUrl, client, gson)

    @Provides
    @Singleton
    @TmdbRetrofit
    fun provideTmdbRetrofit(client: OkHttpClient, gson: Gson): Retrofit = retrofit(tmdbBaseUrl, client, gson)

    @Provides
    @Singleton
    fun provideXuiApi(@XuiRetrofit retrofit: Retrofit): XuiApiService = retrofit.create(XuiApiService::class.java)

    @Provides
    @Singleton
    fun providePanelApi(@PanelRetrofit retrofit: Retrofit): PanelApiService = retrofit.create(PanelApiService::class.java)

    @Provides
    @Singleton
    fun provideTmdbApi(@TmdbRetrofit retrofit: Retrofit): TmdbApiService = retrofit.create(TmdbApiService::class.java)
}
