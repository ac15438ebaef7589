/*
 * Builds FavoritesViewModel instances for Dagger from five repository providers covering
 * favorites, auth, live, vod and series data. The constructor and create store the providers
 * without resolving them. Resolution waits until get(), which asks each provider and passes the
 * results to newInstance. newInstance is the only place that calls the view model constructor, so
 * a change to that constructor's parameters must be mirrored there, in get(), in create and in the
 * fields.
 */
package com.evlavia.app.ui.favorites;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.FavoritesRepository;
import com.evlavia.app.data.repository.LiveRepository;
import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  /**
   * Providers are kept instead of repository instances, so each get() obtains its dependencies at
   * call time.
   */
  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LiveRepository> liveRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  public FavoritesViewModel_Factory(Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider, Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
  }

  /**
   * Providers are asked in field order, favorites first and series last. If one throws, the rest
   * are not asked and no view model is returned.
   */
  @Override
  public FavoritesViewModel get() {
    return newInstance(favoritesRepositoryProvider.get(), authRepositoryProvider.get(), liveRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get());
  }

  public static FavoritesViewModel_Factory create(
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    return new FavoritesViewModel_Factory(favoritesRepositoryProvider, authRepositoryProvider, liveRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider);
  }

  public static FavoritesViewModel newInstance(FavoritesRepository favoritesRepository,
      AuthRepository authRepository, LiveRepository liveRepository, VodRepository vodRepository,
      SeriesRepository seriesRepository) {
    return new FavoritesViewModel(favoritesRepository, authRepository, liveRepository, vodRepository, seriesRepository);
  }
}
