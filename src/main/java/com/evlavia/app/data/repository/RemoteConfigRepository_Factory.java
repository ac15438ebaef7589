/*
 * Lets Dagger create RemoteConfigRepository from a PanelApiService provider, the same API input
 * the messaging factory takes.
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.api.PanelApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RemoteConfigRepository_Factory implements Factory<RemoteConfigRepository> {
  private final Provider<PanelApiService> panelApiProvider;

  public RemoteConfigRepository_Factory(Provider<PanelApiService> panelApiProvider) {
    this.panelApiProvider = panelApiProvider;
  }

  @Override
  public RemoteConfigRepository get() {
    // Resolves the provider on each call and passes the service to newInstance, which wraps it in
    // a new repository.
    return newInstance(panelApiProvider.get());
  }

  // Only stores the provider; no service is fetched until get() runs.
  public static RemoteConfigRepository_Factory create(Provider<PanelApiService> panelApiProvider) {
    return new RemoteConfigRepository_Factory(panelApiProvider);
  }

  public static RemoteConfigRepository newInstance(PanelApiService panelApi) {
    return new RemoteConfigRepository(panelApi);
  }
}
