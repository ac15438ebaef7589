/*
 * Builds HomeViewModel instances for Dagger from six repository providers: vod, TmdbRepository,
 * series, watch history, auth and live. The constructor or create stores the providers unresolved,
 * and they are asked for values only when get() runs. get() then passes all six results to
 * newInstance. newInstance alone calls the HomeViewModel constructor, so its parameter order sets
 * the order every caller must follow.
 */
package com.evlavia.app.ui.home;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.LiveRepository;
import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.TmdbRepository;
import com.evlavia.app.data.repository.VodRepository;
import com.evlavia.app.data.repository.WatchHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The six fields are final and set once, so one factory can serve repeated get() calls without
 * further setup.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<TmdbRepository> tmdbRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<WatchHistoryRepository> watchHistoryRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LiveRepository> liveRepositoryProvider;

  public HomeViewModel_Factory(Provider<VodRepository> vodRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider) {
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.tmdbRepositoryProvider = tmdbRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.liveRepositoryProvider = liveRepositoryProvider;
  }

  /**
   * Every call returns a new HomeViewModel. The providers are asked left to right, vod first and
   * live last. An exception from any of them stops the call before the later providers run or the
   * constructor is reached.
   */
  @Override
  public HomeViewModel get() {
    return newInstance(vodRepositoryProvider.get(), tmdbRepositoryProvider.get(), seriesRepositoryProvider.get(), watchHistoryRepositoryProvider.get(), authRepositoryProvider.get(), liveRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<VodRepository> vodRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider) {
    return new HomeViewModel_Factory(vodRepositoryProvider, tmdbRepositoryProvider, seriesRepositoryProvider, watchHistoryRepositoryProvider, authRepositoryProvider, liveRepositoryProvider);
  }

  /**
   * Each parameter has a different type, so passing the repositories in the wrong order fails to
   * compile rather than silently swapping them.
   */
  public static HomeViewModel newInstance(VodRepository vodRepository,
      TmdbRepository tmdbRepository, SeriesRepository seriesRepository,
      WatchHistoryRepository watchHistoryRepository, AuthRepository authRepository,
      LiveRepository liveRepository) {
    return new HomeViewModel(vodRepository, tmdbRepository, seriesRepository, watchHistoryRepository, authRepository, liveRepository);
  }
}
