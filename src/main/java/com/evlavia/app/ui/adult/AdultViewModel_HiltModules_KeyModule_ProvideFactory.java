/*
 * Supplies the AdultViewModel key string to Dagger through one shared factory object, which create
 * returns.
 */
package com.evlavia.app.ui.adult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AdultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * checkNotNullFromProvides throws if the module method returns null; the constant here never
   * does.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AdultViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built once, by JVM class initialization, when create first runs.
   */
  private static final class InstanceHolder {
    private static final AdultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
