/*
 * Exposes KeyModule.provide as a Dagger Factory of String, shared as one instance kept in a lazily
 * loaded holder class.
 */
package com.evlavia.app.ui.components;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CategoryGridViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CategoryGridViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Wraps the module call in a null check that throws if the provides method returns null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CategoryGridViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CategoryGridViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CategoryGridViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
