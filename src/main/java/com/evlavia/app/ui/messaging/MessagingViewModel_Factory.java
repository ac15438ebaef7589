/*
 * Creates MessagingViewModel for Dagger from two providers, one for the messaging repository and
 * one for auth. get() resolves both on each call and passes them, messaging first, to newInstance,
 * which calls the constructor.
 */
package com.evlavia.app.ui.messaging;

import com.evlavia.app.data.repository.AuthRepository;
import com.evlavia.app.data.repository.MessagingRepository;

import dagger.internal.Factory;

public final class MessagingViewModel_Factory implements Factory<MessagingViewModel> {
  private final javax.inject.Provider<MessagingRepository> messagingRepositoryProvider;

  private final javax.inject.Provider<AuthRepository> authRepositoryProvider;

  public MessagingViewModel_Factory(
      javax.inject.Provider<MessagingRepository> messagingRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    this.messagingRepositoryProvider = messagingRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public MessagingViewModel get() {
    return newInstance(messagingRepositoryProvider.get(), authRepositoryProvider.get());
  }

  /**
   * Being static, this lets injection code obtain a factory without an existing instance. It only
   * wraps the given providers and resolves nothing yet.
   */
  public static MessagingViewModel_Factory create(
      javax.inject.Provider<MessagingRepository> messagingRepositoryProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider) {
    return new MessagingViewModel_Factory(messagingRepositoryProvider, authRepositoryProvider);
  }

  public static MessagingViewModel newInstance(MessagingRepository messagingRepository,
      AuthRepository authRepository) {
    return new MessagingViewModel(messagingRepository, authRepository);
  }
}
