/*
 * Builds SettingsViewModel instances for Dagger from six providers. The constructor and create
 * only store the providers; none of them is read until get() is called. Each get() call pulls one
 * value from every provider, in the order auth, parental, live, vod, series, session preferences,
 * and passes them to newInstance, which calls the view model constructor directly. newInstance can
 * also be called on its own with ready-made dependencies, bypassing the providers.
 */
package com.evlavia.app.ui.settings;

import com.evlavia.app.data.preferences.SessionPreferences;
import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.LiveRepository;
import com.evlavia.app.data.repository.ParentalRepository;
import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * One provider per view model dependency; all six are final and set once by the constructor, and
   * the factory keeps no other state.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<ParentalRepository> parentalRepositoryProvider;

  private final Provider<LiveRepository> liveRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  public SettingsViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<ParentalRepository> parentalRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.parentalRepositoryProvider = parentalRepositoryProvider;
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The factory caches nothing, so every call asks each provider again. Whether repeated calls
    // share repository objects depends on how each provider is scoped.
    return newInstance(authRepositoryProvider.get(), parentalRepositoryProvider.get(), liveRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get(), sessionPreferencesProvider.get());
  }

  /**
   * Static alternative to the constructor: it wraps the same six providers in a new factory
   * without reading any of them.
   */
  public static SettingsViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<ParentalRepository> parentalRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    return new SettingsViewModel_Factory(authRepositoryProvider, parentalRepositoryProvider, liveRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider, sessionPreferencesProvider);
  }

  /**
   * Each call creates a distinct SettingsViewModel, even when the same dependency objects are
   * passed in again.
   */
  public static SettingsViewModel newInstance(AuthRepository authRepository,
      ParentalRepository parentalRepository, LiveRepository liveRepository,
      VodRepository vodRepository, SeriesRepository seriesRepository,
      SessionPreferences sessionPreferences) {
    return new SettingsViewModel(authRepository, parentalRepository, liveRepository, vodRepository, seriesRepository, sessionPreferences);
  }
}
