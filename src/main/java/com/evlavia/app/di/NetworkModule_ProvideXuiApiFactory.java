/*
 * Turns a Retrofit instance into an XuiApiService: get() obtains Retrofit from the held provider,
 * and NetworkModule's provideXuiApi builds the service from it.
 */
package com.evlavia.app.di;

import com.evlavia.app.data.api.XuiApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideXuiApiFactory implements Factory<XuiApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideXuiApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public XuiApiService get() {
    // The provider decides which Retrofit instance is used, and it is consulted on each call.
    return provideXuiApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideXuiApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideXuiApiFactory(retrofitProvider);
  }

  public static XuiApiService provideXuiApi(Retrofit retrofit) {
    // If the module method returns null, this throws rather than returning a null service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideXuiApi(retrofit));
  }
}
