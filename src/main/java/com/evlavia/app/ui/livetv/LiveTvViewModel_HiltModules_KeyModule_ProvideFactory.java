/*
 * Exposes the LiveTvViewModel key string as a Factory<String>. Every get() returns
 * KeyModule.provide() after a null check. create() always returns the single instance from
 * InstanceHolder, which is built when create() first touches that class.
 */
package com.evlavia.app.ui.livetv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveTvViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LiveTvViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws instead of returning null if KeyModule.provide() ever yields null.
    return Preconditions.checkNotNullFromProvides(LiveTvViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LiveTvViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LiveTvViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
