/*
 * Makes CategoryGridViewModel known to Hilt through two modules keyed by the same fully qualified
 * class name. One binds the instance into a ViewModel map, and the other adds the name to a string
 * set.
 */
package com.evlavia.app.ui.components;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CategoryGridViewModel_HiltModules {
  private CategoryGridViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.components.CategoryGridViewModel")
    public abstract ViewModel binds(CategoryGridViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evlavia.app.ui.components.CategoryGridViewModel";
    }
  }
}
