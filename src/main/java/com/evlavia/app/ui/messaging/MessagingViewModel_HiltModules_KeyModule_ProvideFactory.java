/*
 * Hands Dagger the MessagingViewModel key string. get() delegates to provide(), which calls
 * KeyModule.provide() and rejects a null result. create() always returns one shared instance held
 * in a nested class.
 */
package com.evlavia.app.ui.messaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MessagingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MessagingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MessagingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder delays building INSTANCE until create() first reads it, and Java class
   * initialization runs that step only once.
   */
  private static final class InstanceHolder {
    private static final MessagingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessagingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
