/*
 * Supplies KidsViewModel's key string as a Dagger Factory. Both get() and the static provide()
 * return KeyModule.provide() after a null check. create() hands out one shared instance, which the
 * holder class builds lazily on first access.
 */
package com.evlavia.app.ui.kids;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KidsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static KidsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the @Provides method returns null, so a null key never
    // reaches the string set.
    return Preconditions.checkNotNullFromProvides(KidsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final KidsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KidsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
