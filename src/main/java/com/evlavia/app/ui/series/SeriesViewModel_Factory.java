/*
 * Builds SeriesViewModel instances from six dependencies: the series, auth, TMDB, favorites and
 * watch-history repositories plus session preferences. One factory is made through create and only
 * stores the providers. Each get call then resolves every provider once and passes the values to
 * newInstance, the single place that invokes the constructor. The order of parameters across the
 * fields, the constructor, create, get and newInstance must match the SeriesViewModel constructor,
 * because arguments are passed by position only.
 */
package com.evlavia.app.ui.series;

import com.evlavia.app.data.preferences.SessionPreferences;
import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.FavoritesRepository;
import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.TmdbRepository;
import com.evlavia.app.data.repository.WatchHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  /**
   * Providers rather than values, so dependencies are fetched at each view model's creation
   * instead of once when the factory is built.
   */
  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TmdbRepository> tmdbRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<WatchHistoryRepository> watchHistoryRepositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  public SeriesViewModel_Factory(Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.tmdbRepositoryProvider = tmdbRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  @Override
  public SeriesViewModel get() {
    // Each provider is asked once per call, in constructor order. Whether repeated calls reuse the
    // same repositories depends on each provider's binding, not on this code.
    return newInstance(seriesRepositoryProvider.get(), authRepositoryProvider.get(), tmdbRepositoryProvider.get(), favoritesRepositoryProvider.get(), watchHistoryRepositoryProvider.get(), sessionPreferencesProvider.get());
  }

  public static SeriesViewModel_Factory create(
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    return new SeriesViewModel_Factory(seriesRepositoryProvider, authRepositoryProvider, tmdbRepositoryProvider, favoritesRepositoryProvider, watchHistoryRepositoryProvider, sessionPreferencesProvider);
  }

  /**
   * Static entry that builds the view model from dependencies already in hand, with no factory or
   * providers involved.
   */
  public static SeriesViewModel newInstance(SeriesRepository seriesRepository,
      AuthRepository authRepository, TmdbRepository tmdbRepository,
      FavoritesRepository favoritesRepository, WatchHistoryRepository watchHistoryRepository,
      SessionPreferences sessionPreferences) {
    return new SeriesViewModel(seriesRepository, authRepository, tmdbRepository, favoritesRepository, watchHistoryRepository, sessionPreferences);
  }
}
