/*
 * Creates UpdateViewModel instances from three stored providers for the vod, series and live
 * repositories. The providers are only read inside get(), which takes one value from each in that
 * order and hands them to newInstance. newInstance calls the constructor directly and can be used
 * without any providers.
 */
package com.evlavia.app.ui.update;

import com.evlavia.app.data.repository.LiveRepository;
import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  /**
   * Final provider fields are set once by the constructor; the factory keeps no other state.
   */
  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  private final Provider<LiveRepository> liveRepositoryProvider;

  public UpdateViewModel_Factory(Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider) {
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.liveRepositoryProvider = liveRepositoryProvider;
  }

  @Override
  public UpdateViewModel get() {
    // No result is cached, so every get() call yields a new UpdateViewModel.
    return newInstance(vodRepositoryProvider.get(), seriesRepositoryProvider.get(), liveRepositoryProvider.get());
  }

  public static UpdateViewModel_Factory create(Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider,
      Provider<LiveRepository> liveRepositoryProvider) {
    // Wraps the same providers in a new factory without reading any of them.
    return new UpdateViewModel_Factory(vodRepositoryProvider, seriesRepositoryProvider, liveRepositoryProvider);
  }

  public static UpdateViewModel newInstance(VodRepository vodRepository,
      SeriesRepository seriesRepository, LiveRepository liveRepository) {
    return new UpdateViewModel(vodRepository, seriesRepository, liveRepository);
  }
}
