/*
 * Registers HomeViewModel with Hilt. BindsModule puts it in a ViewModel map under its fully
 * qualified class name, and KeyModule adds that name to a string set.
 */
package com.evlavia.app.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key string must equal the class's real name and match the value KeyModule returns.
     */
    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evlavia.app.ui.home.HomeViewModel";
    }
  }
}
