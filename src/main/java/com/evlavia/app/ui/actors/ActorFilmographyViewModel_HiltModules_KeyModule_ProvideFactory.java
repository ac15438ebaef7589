/*
 * Exposes KeyModule's view-model key string as a Factory, and create() returns one shared factory
 * object.
 */
package com.evlavia.app.ui.actors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActorFilmographyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ActorFilmographyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide ever returns null.
    return Preconditions.checkNotNullFromProvides(ActorFilmographyViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialised the first time create() reads INSTANCE, and class
   * initialisation runs only once, so concurrent first calls still get a single object.
   */
  private static final class InstanceHolder {
    private static final ActorFilmographyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActorFilmographyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
