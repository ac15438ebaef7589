/*
 * Builds KidsViewModel instances for Dagger. The constructor keeps four providers, and each get()
 * call pulls a live, VOD, series and auth repository from them, then passes them to newInstance in
 * that fixed order. The static create and newInstance methods let injection code either keep a
 * reusable factory or build the view model from repositories it already has.
 */
package com.evlavia.app.ui.kids;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.LiveRepository;
import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.VodRepository;

import dagger.internal.Factory;

public final class KidsViewModel_Factory implements Factory<KidsViewModel> {
  /**
   * Providers are stored instead of repositories, so nothing is resolved until get() runs. Each
   * call asks every provider again, and scoping decides whether that returns shared or new
   * repository objects.
   */
  private final javax.inject.Provider<LiveRepository> liveRepositoryProvider;

  private final javax.inject.Provider<VodRepository> vodRepositoryProvider;

  private final javax.inject.Provider<SeriesRepository> seriesRepositoryProvider;

  private final javax.inject.Provider<AuthRepository> authRepositoryProvider;

  public KidsViewModel_Factory(javax.inject.Provider<LiveRepository> liveRepositoryProvider,
      javax.inject.Provider<VodRepository> vodRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public KidsViewModel get() {
    // The order (live, VOD, series, auth) is positional. It must match both the newInstance
    // parameters and the KidsViewModel constructor.
    return newInstance(liveRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static KidsViewModel_Factory create(
      javax.inject.Provider<LiveRepository> liveRepositoryProvider,
      javax.inject.Provider<VodRepository> vodRepositoryProvider,
      javax.inject.Provider<SeriesRepository> seriesRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    return new KidsViewModel_Factory(liveRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider, authRepositoryProvider);
  }

  public static KidsViewModel newInstance(LiveRepository liveRepository, VodRepository vodRepository,
      SeriesRepository seriesRepository, AuthRepository authRepository) {
    return new KidsViewModel(liveRepository, vodRepository, seriesRepository, authRepository);
  }
}
