/*
 * Supplies SessionPreferences built from an Android Context: get() takes the Context from the held
 * provider and passes it to DatabaseModule's provideSessionPreferences.
 */
package com.evlavia.app.di;

import android.content.Context;

import com.evlavia.app.data.preferences.SessionPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSessionPreferencesFactory implements Factory<SessionPreferences> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideSessionPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionPreferences get() {
    // The Context is fetched on every call, so the result depends on whatever the provider returns
    // at that moment.
    return provideSessionPreferences(contextProvider.get());
  }

  public static DatabaseModule_ProvideSessionPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideSessionPreferencesFactory(contextProvider);
  }

  public static SessionPreferences provideSessionPreferences(Context context) {
    // A null result from the module method is rejected with an exception rather than handed to the
    // object being injected.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSessionPreferences(context));
  }
}
