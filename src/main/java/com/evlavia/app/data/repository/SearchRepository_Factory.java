/*
 * Assembles a SearchRepository for Dagger from three other repositories (live, VOD and series),
 * each reached through its own provider. The providers are stored untouched and read only inside
 * get(), so each call builds a new SearchRepository from whatever each provider returns at that
 * moment.
 */
package com.evlavia.app.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SearchRepository_Factory implements Factory<SearchRepository> {
  private final Provider<LiveRepository> liveRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  public SearchRepository_Factory(Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
  }

  @Override
  public SearchRepository get() {
    // The three providers are queried in argument order, live first, then VOD, then series; an
    // exception from one stops the later ones from being asked.
    return newInstance(liveRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get());
  }

  public static SearchRepository_Factory create(Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    return new SearchRepository_Factory(liveRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider);
  }

  public static SearchRepository newInstance(LiveRepository liveRepository,
      VodRepository vodRepository, SeriesRepository seriesRepository) {
    return new SearchRepository(liveRepository, vodRepository, seriesRepository);
  }
}
