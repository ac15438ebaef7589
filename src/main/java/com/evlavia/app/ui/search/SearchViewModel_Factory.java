/*
 * Builds SearchViewModel instances from five repositories: search, auth, live, VOD and series.
 * Each repository comes from its own provider. The factory only stores the providers, and every
 * get call resolves all five and forwards them to newInstance, which calls the constructor. Any
 * change to the SearchViewModel constructor's parameters must be mirrored in the fields, the
 * constructor, create, get and newInstance, in the same order.
 */
package com.evlavia.app.ui.search;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.LiveRepository;
import com.evlavia.app.data.repository.SearchRepository;
import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Kept as a provider so the repository is resolved when get is called, not when the factory is
   * built.
   */
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<LiveRepository> liveRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  public SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // One lookup per provider per call, in constructor-parameter order, so adding a dependency
    // means inserting it here at the matching position.
    return newInstance(searchRepositoryProvider.get(), authRepositoryProvider.get(), liveRepositoryProvider.get(), vodRepositoryProvider.get(), seriesRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SearchRepository> searchRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, authRepositoryProvider, liveRepositoryProvider, vodRepositoryProvider, seriesRepositoryProvider);
  }

  /**
   * Lets callers with ready dependencies build the view model directly, skipping the providers.
   */
  public static SearchViewModel newInstance(SearchRepository searchRepository,
      AuthRepository authRepository, LiveRepository liveRepository, VodRepository vodRepository,
      SeriesRepository seriesRepository) {
    return new SearchViewModel(searchRepository, authRepository, liveRepository, vodRepository, seriesRepository);
  }
}
