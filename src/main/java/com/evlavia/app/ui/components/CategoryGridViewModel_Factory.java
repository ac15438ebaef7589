/*
 * Builds CategoryGridViewModel instances for Dagger from two stored providers, one for
 * VodRepository and one for SeriesRepository. get() resolves both and hands them to newInstance,
 * which runs the constructor.
 */
package com.evlavia.app.ui.components;

import com.evlavia.app.data.repository.SeriesRepository;
import com.evlavia.app.data.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryGridViewModel_Factory implements Factory<CategoryGridViewModel> {
  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  public CategoryGridViewModel_Factory(Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
  }

  /**
   * A new view model is created on every call, and the vod provider is asked before the series
   * provider.
   */
  @Override
  public CategoryGridViewModel get() {
    return newInstance(vodRepositoryProvider.get(), seriesRepositoryProvider.get());
  }

  public static CategoryGridViewModel_Factory create(
      Provider<VodRepository> vodRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    return new CategoryGridViewModel_Factory(vodRepositoryProvider, seriesRepositoryProvider);
  }

  /**
   * Can be called directly when both repositories are already at hand, bypassing the providers.
   */
  public static CategoryGridViewModel newInstance(VodRepository vodRepository,
      SeriesRepository seriesRepository) {
    return new CategoryGridViewModel(vodRepository, seriesRepository);
  }
}
