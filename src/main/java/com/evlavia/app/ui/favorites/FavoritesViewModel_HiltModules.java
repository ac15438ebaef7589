/*
 * Registers FavoritesViewModel with Hilt by name. BindsModule maps its fully qualified class name
 * to the instance as a ViewModel, and KeyModule adds the same name to a string set.
 */
package com.evlavia.app.ui.favorites;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FavoritesViewModel_HiltModules {
  private FavoritesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must stay identical to the string in KeyModule and to the class's real name.
     */
    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.favorites.FavoritesViewModel")
    public abstract ViewModel binds(FavoritesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * provide is static, so Dagger can call it without a KeyModule instance.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.evlavia.app.ui.favorites.FavoritesViewModel";
    }
  }
}
