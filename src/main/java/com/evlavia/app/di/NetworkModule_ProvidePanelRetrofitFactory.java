/*
 * Builds a Retrofit through NetworkModule's providePanelRetrofit from an OkHttpClient and a Gson:
 * get() reads both held providers and passes their values on, and create() only wraps the
 * providers without resolving anything.
 */
package com.evlavia.app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePanelRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvidePanelRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client is requested before the Gson; both are
    // requested again on every call.
    return providePanelRetrofit(clientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvidePanelRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvidePanelRetrofitFactory(clientProvider, gsonProvider);
  }

  public static Retrofit providePanelRetrofit(OkHttpClient client, Gson gson) {
    // A null Retrofit from the module method is turned into an exception here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePanelRetrofit(client, gson));
  }
}
