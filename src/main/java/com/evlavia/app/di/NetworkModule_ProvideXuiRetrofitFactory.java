/*
 * Builds a Retrofit through NetworkModule's provideXuiRetrofit from an OkHttpClient and a Gson:
 * get() resolves both held providers and passes the values along, while create() only records the
 * providers.
 */
package com.evlavia.app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideXuiRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideXuiRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Because of left-to-right argument evaluation, the client is resolved before the Gson, and
    // neither is cached here.
    return provideXuiRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideXuiRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideXuiRetrofitFactory(clientProvider, gsonProvider);
  }

  public static Retrofit provideXuiRetrofit(OkHttpClient client, Gson gson) {
    // A null Retrofit from the module method is rejected with an exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideXuiRetrofit(client, gson));
  }
}
