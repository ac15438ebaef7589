/*
 * Builds MoviesViewModel instances for injection by pulling six dependencies from providers and
 * passing them to the view model's constructor. A container keeps one factory, made through
 * create, and calls get each time it needs a view model. Each get resolves every provider again on
 * that call and hands the results to newInstance. newInstance is the only place here that calls
 * the constructor, so the argument order must follow the MoviesViewModel constructor's parameter
 * order.
 */
package com.evlavia.app.ui.movies;

import com.evlavia.app.data.preferences.SessionPreferences;
import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.FavoritesRepository;
import com.evlavia.app.data.repository.TmdbRepository;
import com.evlavia.app.data.repository.VodRepository;
import com.evlavia.app.data.repository.WatchHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoviesViewModel_Factory implements Factory<MoviesViewModel> {
  /**
   * Providers are stored instead of their values, so each get call resolves the dependencies when
   * a view model is built, not when the factory is made.
   */
  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<TmdbRepository> tmdbRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<WatchHistoryRepository> watchHistoryRepositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  public MoviesViewModel_Factory(Provider<VodRepository> vodRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.tmdbRepositoryProvider = tmdbRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  @Override
  public MoviesViewModel get() {
    // Each provider is queried once per call, left to right. Whether two calls share a repository
    // instance depends on how each provider is bound, not on this factory.
    return newInstance(vodRepositoryProvider.get(), authRepositoryProvider.get(), tmdbRepositoryProvider.get(), favoritesRepositoryProvider.get(), watchHistoryRepositoryProvider.get(), sessionPreferencesProvider.get());
  }

  public static MoviesViewModel_Factory create(Provider<VodRepository> vodRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    return new MoviesViewModel_Factory(vodRepositoryProvider, authRepositoryProvider, tmdbRepositoryProvider, favoritesRepositoryProvider, watchHistoryRepositoryProvider, sessionPreferencesProvider);
  }

  /**
   * Static, so code that already holds all six dependencies can build the view model without a
   * factory or any providers.
   */
  public static MoviesViewModel newInstance(VodRepository vodRepository,
      AuthRepository authRepository, TmdbRepository tmdbRepository,
      FavoritesRepository favoritesRepository, WatchHistoryRepository watchHistoryRepository,
      SessionPreferences sessionPreferences) {
    return new MoviesViewModel(vodRepository, authRepository, tmdbRepository, favoritesRepository, watchHistoryRepository, sessionPreferences);
  }
}
