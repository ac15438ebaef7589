/*
 * Declares the Dagger modules that register MessagingViewModel. BindsModule contributes it to a
 * map of ViewModel bindings keyed by its class name, and KeyModule adds the same name to a string
 * set.
 */
package com.evlavia.app.ui.messaging;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MessagingViewModel_HiltModules {
  private MessagingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.evlavia.app.ui.messaging.MessagingViewModel")
    public abstract ViewModel binds(MessagingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.evlavia.app.ui.messaging.MessagingViewModel";
    }
  }
}
