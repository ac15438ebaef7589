/*
 * Registers SeriesViewModel in two halves. BindsModule puts the instance into a ViewModel map
 * under its fully qualified class name, and KeyModule adds that same name to a string set.
 */
package com.evlavia.app.ui.series;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SeriesViewModel_HiltModules {
  private SeriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.series.SeriesViewModel")
    public abstract ViewModel binds(SeriesViewModel input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds exactly, since the set entry names the map entry.
      return "com.evlavia.app.ui.series.SeriesViewModel";
    }
  }
}
