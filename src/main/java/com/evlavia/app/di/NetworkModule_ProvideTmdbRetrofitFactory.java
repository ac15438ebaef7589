/*
 * Builds a Retrofit through NetworkModule's provideTmdbRetrofit from an OkHttpClient and a Gson:
 * get() pulls a value from each held provider and passes both on, and create() just stores the two
 * providers for later.
 */
package com.evlavia.app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTmdbRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideTmdbRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is kept between calls, so the client is fetched first and then the Gson each time.
    return provideTmdbRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideTmdbRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideTmdbRetrofitFactory(clientProvider, gsonProvider);
  }

  public static Retrofit provideTmdbRetrofit(OkHttpClient client, Gson gson) {
    // An exception is thrown if the module method yields null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTmdbRetrofit(client, gson));
  }
}
