/*
 * Registers PlayerViewModel in two halves. BindsModule places the instance in a ViewModel map
 * under its fully qualified class name, and KeyModule contributes that same name to a string set.
 */
package com.evlavia.app.ui.player;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.player.PlayerViewModel")
    public abstract ViewModel binds(PlayerViewModel input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on binds above, or the set entry would name no map
      // entry.
      return "com.evlavia.app.ui.player.PlayerViewModel";
    }
  }
}
