/*
 * Registers AdultViewModel with Hilt. BindsModule puts it into a ViewModel map under its fully
 * qualified class name, and KeyModule adds that same name to a string set.
 */
package com.evlavia.app.ui.adult;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AdultViewModel_HiltModules {
  private AdultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Both string keys must match the class's real name, so moving or renaming the class means
     * changing them here too.
     */
    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.adult.AdultViewModel")
    public abstract ViewModel binds(AdultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evlavia.app.ui.adult.AdultViewModel";
    }
  }
}
