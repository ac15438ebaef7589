/*
 * Turns a Retrofit instance into a PanelApiService: get() fetches Retrofit from the held provider,
 * and NetworkModule's providePanelApi creates the service from it.
 */
package com.evlavia.app.di;

import com.evlavia.app.data.api.PanelApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidePanelApiFactory implements Factory<PanelApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidePanelApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PanelApiService get() {
    // The Retrofit used here is whichever one the provider was bound to, because this class does
    // not choose among Retrofit instances.
    return providePanelApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvidePanelApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePanelApiFactory(retrofitProvider);
  }

  public static PanelApiService providePanelApi(Retrofit retrofit) {
    // A null service from the module method causes an exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePanelApi(retrofit));
  }
}
