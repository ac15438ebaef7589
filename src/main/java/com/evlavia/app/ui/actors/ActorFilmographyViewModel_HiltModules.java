/*
 * Registers ActorFilmographyViewModel for view-model lookup: BindsModule adds it to a map of
 * ViewModel keyed by its fully qualified class-name string, and KeyModule adds the same string to
 * a set of keys.
 */
package com.evlavia.app.ui.actors;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ActorFilmographyViewModel_HiltModules {
  private ActorFilmographyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string returned by KeyModule.provide are the same literal, so changing
     * one without the other puts them out of step.
     */
    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.actors.ActorFilmographyViewModel")
    public abstract ViewModel binds(ActorFilmographyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evlavia.app.ui.actors.ActorFilmographyViewModel";
    }
  }
}
