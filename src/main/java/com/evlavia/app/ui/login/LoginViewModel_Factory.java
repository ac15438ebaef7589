/*
 * Produces LoginViewModel for Dagger. The constructor stores providers for the auth, remote-config
 * and messaging repositories. get() resolves each one once per call and forwards them through
 * newInstance to the LoginViewModel constructor. create wraps the providers in a new factory, and
 * newInstance skips providers when the repositories are already in hand.
 */
package com.evlavia.app.ui.login;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.MessagingRepository;
import com.evlavia.app.data.repository.RemoteConfigRepository;

import dagger.internal.Factory;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final javax.inject.Provider<AuthRepository> authRepositoryProvider;

  private final javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final javax.inject.Provider<MessagingRepository> messagingRepositoryProvider;

  /**
   * Only the providers are kept here, so no repository is resolved until get() is called.
   */
  public LoginViewModel_Factory(javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      javax.inject.Provider<MessagingRepository> messagingRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.messagingRepositoryProvider = messagingRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // The order (auth, remote config, messaging) is positional and must match the newInstance
    // parameters.
    return newInstance(authRepositoryProvider.get(), remoteConfigRepositoryProvider.get(), messagingRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      javax.inject.Provider<MessagingRepository> messagingRepositoryProvider) {
    return new LoginViewModel_Factory(authRepositoryProvider, remoteConfigRepositoryProvider, messagingRepositoryProvider);
  }

  public static LoginViewModel newInstance(AuthRepository authRepository,
      RemoteConfigRepository remoteConfigRepository, MessagingRepository messagingRepository) {
    return new LoginViewModel(authRepository, remoteConfigRepository, messagingRepository);
  }
}
