/*
 * Registers SearchViewModel in two halves. BindsModule maps its fully qualified class name to the
 * instance as a ViewModel, and KeyModule adds that same name to a set of strings.
 */
package com.evlavia.app.ui.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.search.SearchViewModel")
    public abstract ViewModel binds(SearchViewModel input);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the StringKey on binds exactly, since this set entry names the map entry.
      return "com.evlavia.app.ui.search.SearchViewModel";
    }
  }
}
