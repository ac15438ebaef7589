/*
 * Produces LiveRepository objects for Dagger from a provider of XuiApiService and a provider of
 * AuthRepository. Neither provider is read when the factory is built; both are read on every
 * get(), which hands the results to the constructor through newInstance.
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.api.XuiApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LiveRepository_Factory implements Factory<LiveRepository> {
  private final Provider<XuiApiService> xuiApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public LiveRepository_Factory(Provider<XuiApiService> xuiApiProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.xuiApiProvider = xuiApiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public LiveRepository get() {
    // The API service is obtained before the auth repository because arguments are evaluated left
    // to right.
    return newInstance(xuiApiProvider.get(), authRepositoryProvider.get());
  }

  public static LiveRepository_Factory create(Provider<XuiApiService> xuiApiProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new LiveRepository_Factory(xuiApiProvider, authRepositoryProvider);
  }

  public static LiveRepository newInstance(XuiApiService xuiApi, AuthRepository authRepository) {
    return new LiveRepository(xuiApi, authRepository);
  }
}
