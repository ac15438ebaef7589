/*
 * Builds LiveTvViewModel for Dagger from three stored providers. Each get() fetches a live, auth
 * and favorites repository and passes them through newInstance to the constructor. The static
 * create and newInstance let injection code either keep this factory or construct the view model
 * from repositories it already holds.
 */
package com.evlavia.app.ui.livetv;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.FavoritesRepository;
import com.evlavia.app.data.repository.LiveRepository;

import dagger.internal.Factory;

public final class LiveTvViewModel_Factory implements Factory<LiveTvViewModel> {
  private final javax.inject.Provider<LiveRepository> liveRepositoryProvider;

  private final javax.inject.Provider<AuthRepository> authRepositoryProvider;

  private final javax.inject.Provider<FavoritesRepository> favoritesRepositoryProvider;

  public LiveTvViewModel_Factory(javax.inject.Provider<LiveRepository> liveRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<FavoritesRepository> favoritesRepositoryProvider) {
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // Every provider is queried again on each call. The order (live, auth, favorites) must stay
    // aligned with the newInstance parameters.
    return newInstance(liveRepositoryProvider.get(), authRepositoryProvider.get(), favoritesRepositoryProvider.get());
  }

  public static LiveTvViewModel_Factory create(
      javax.inject.Provider<LiveRepository> liveRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<FavoritesRepository> favoritesRepositoryProvider) {
    return new LiveTvViewModel_Factory(liveRepositoryProvider, authRepositoryProvider, favoritesRepositoryProvider);
  }

  public static LiveTvViewModel newInstance(LiveRepository liveRepository,
      AuthRepository authRepository, FavoritesRepository favoritesRepository) {
    return new LiveTvViewModel(liveRepository, authRepository, favoritesRepository);
  }
}
