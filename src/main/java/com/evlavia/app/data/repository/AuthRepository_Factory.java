/*
 * Builds AuthRepository objects for Dagger's dependency graph from an XuiApiService and a
 * SessionPreferences, each supplied through a provider. The providers are stored at construction
 * and only queried inside get(), so every get() call asks both providers for a value and builds a
 * new repository through newInstance.
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.api.XuiApiService;
import com.evlavia.app.data.preferences.SessionPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<XuiApiService> xuiApiProvider;

  private final Provider<SessionPreferences> sessionPreferencesProvider;

  public AuthRepository_Factory(Provider<XuiApiService> xuiApiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    this.xuiApiProvider = xuiApiProvider;
    this.sessionPreferencesProvider = sessionPreferencesProvider;
  }

  @Override
  public AuthRepository get() {
    // Java evaluates arguments left to right, so the API service is requested before the session
    // preferences, and an exception from the first leaves the second provider unqueried.
    return newInstance(xuiApiProvider.get(), sessionPreferencesProvider.get());
  }

  public static AuthRepository_Factory create(Provider<XuiApiService> xuiApiProvider,
      Provider<SessionPreferences> sessionPreferencesProvider) {
    return new AuthRepository_Factory(xuiApiProvider, sessionPreferencesProvider);
  }

  public static AuthRepository newInstance(XuiApiService xuiApi,
      SessionPreferences sessionPreferences) {
    return new AuthRepository(xuiApi, sessionPreferences);
  }
}
