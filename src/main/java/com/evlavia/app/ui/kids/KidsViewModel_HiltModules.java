/*
 * Registers KidsViewModel with Dagger multibindings in two parts. BindsModule adds it to a
 * String-keyed map of ViewModel bindings, and KeyModule adds the same class-name string to a set
 * of strings.
 */
package com.evlavia.app.ui.kids;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class KidsViewModel_HiltModules {
  private KidsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal the string that KeyModule.provide returns. Renaming or moving the
     * class means updating both literals together.
     */
    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.kids.KidsViewModel")
    public abstract ViewModel binds(KidsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evlavia.app.ui.kids.KidsViewModel";
    }
  }
}
