/*
 * Produces SeriesRepository objects for Dagger from providers of XuiApiService and AuthRepository,
 * the same pair of inputs the live and VOD factories take. Each get() reads both providers and
 * passes the values through newInstance to the constructor.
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
public final class SeriesRepository_Factory implements Factory<SeriesRepository> {
  private final Provider<XuiApiService> xuiApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public SeriesRepository_Factory(Provider<XuiApiService> xuiApiProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.xuiApiProvider = xuiApiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SeriesRepository get() {
    // Provider order is API service, then auth repository; if the first throws, the second is
    // never queried.
    return newInstance(xuiApiProvider.get(), authRepositoryProvider.get());
  }

  public static SeriesRepository_Factory create(Provider<XuiApiService> xuiApiProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SeriesRepository_Factory(xuiApiProvider, authRepositoryProvider);
  }

  public static SeriesRepository newInstance(XuiApiService xuiApi, AuthRepository authRepository) {
    return new SeriesRepository(xuiApi, authRepository);
  }
}
