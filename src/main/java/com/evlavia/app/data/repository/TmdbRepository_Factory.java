/*
 * Supplies TmdbRepository to Dagger, built around a TmdbApiService provider that is only read when
 * get() runs.
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.api.TmdbApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TmdbRepository_Factory implements Factory<TmdbRepository> {
  private final Provider<TmdbApiService> tmdbApiProvider;

  public TmdbRepository_Factory(Provider<TmdbApiService> tmdbApiProvider) {
    this.tmdbApiProvider = tmdbApiProvider;
  }

  @Override
  public TmdbRepository get() {
    // Each call yields a new TmdbRepository around whatever the provider returns at that moment.
    return newInstance(tmdbApiProvider.get());
  }

  public static TmdbRepository_Factory create(Provider<TmdbApiService> tmdbApiProvider) {
    return new TmdbRepository_Factory(tmdbApiProvider);
  }

  // Direct construction path for callers that already hold the service.
  public static TmdbRepository newInstance(TmdbApiService tmdbApi) {
    return new TmdbRepository(tmdbApi);
  }
}
