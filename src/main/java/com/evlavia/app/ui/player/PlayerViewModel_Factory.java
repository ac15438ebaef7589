/*
 * Builds PlayerViewModel instances by resolving a SavedStateHandle, the watch-history repository
 * and session preferences from providers, then passing them to the constructor through
 * newInstance. Because get resolves all three on every call, each view model receives whatever the
 * providers yield at that moment. create and the constructor only store the providers and resolve
 * nothing.
 */
package com.evlavia.app.ui.player;

import androidx.lifecycle.SavedStateHandle;

import com.evlavia.app.data.preferences.SessionPreferences;
import com.evlavia.app.data.repository.WatchHistoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  /**
   * The SavedStateHandle comes through a provider like the repositories, so each get call obtains
   * its handle only when a view model is being built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WatchHistoryRepository> watchHistoryRepositoryProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  public PlayerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  @Override
  public PlayerViewModel get() {
    return newInstance(savedStateHandleProvider.get(), watchHistoryRepositoryProvider.get(), sessionPreferencesProvider.get());
  }

  public static PlayerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    return new PlayerViewModel_Factory(savedStateHandleProvider, watchHistoryRepositoryProvider, sessionPreferencesProvider);
  }

  public static PlayerViewModel newInstance(SavedStateHandle savedStateHandle,
      WatchHistoryRepository watchHistoryRepository, SessionPreferences sessionPreferences) {
    // Arguments follow the PlayerViewModel constructor's order: handle, history repository, then
    // preferences.
    return new PlayerViewModel(savedStateHandle, watchHistoryRepository, sessionPreferences);
  }
}
