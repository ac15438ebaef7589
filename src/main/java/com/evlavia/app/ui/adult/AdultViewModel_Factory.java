/*
 * Builds AdultViewModel instances for Dagger. The constructor stores the three repository
 * providers; each get() resolves them and passes the results to newInstance, which calls the view
 * model constructor. create does the same job as the constructor, from a static entry point.
 */
package com.evlavia.app.ui.adult;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.LiveRepository;
import com.evlavia.app.data.repository.VodRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdultViewModel_Factory implements Factory<AdultViewModel> {
  private final Provider<LiveRepository> liveRepositoryProvider;

  private final Provider<VodRepository> vodRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public AdultViewModel_Factory(Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.liveRepositoryProvider = liveRepositoryProvider;
    this.vodRepositoryProvider = vodRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Each call makes a new AdultViewModel. The providers are asked in argument order, and if one
   * throws, the later ones are not asked and no view model is built.
   */
  @Override
  public AdultViewModel get() {
    return newInstance(liveRepositoryProvider.get(), vodRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static AdultViewModel_Factory create(Provider<LiveRepository> liveRepositoryProvider,
      Provider<VodRepository> vodRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new AdultViewModel_Factory(liveRepositoryProvider, vodRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Lets code that already holds the repositories build the view model without going through
   * providers.
   */
  public static AdultViewModel newInstance(LiveRepository liveRepository,
      VodRepository vodRepository, AuthRepository authRepository) {
    return new AdultViewModel(liveRepository, vodRepository, authRepository);
  }
}
