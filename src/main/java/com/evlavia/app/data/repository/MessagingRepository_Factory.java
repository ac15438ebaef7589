/*
 * Gives Dagger a way to build MessagingRepository from a PanelApiService provider.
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
public final class MessagingRepository_Factory implements Factory<MessagingRepository> {
  private final Provider<PanelApiService> panelApiProvider;

  public MessagingRepository_Factory(Provider<PanelApiService> panelApiProvider) {
    this.panelApiProvider = panelApiProvider;
  }

  @Override
  public MessagingRepository get() {
    // Each call resolves the provider again and returns a new MessagingRepository, with no caching
    // in this class.
    return newInstance(panelApiProvider.get());
  }

  public static MessagingRepository_Factory create(Provider<PanelApiService> panelApiProvider) {
    return new MessagingRepository_Factory(panelApiProvider);
  }

  // Builds the repository directly from a PanelApiService the caller already has, bypassing
  // providers.
  public static MessagingRepository newInstance(PanelApiService panelApi) {
    return new MessagingRepository(panelApi);
  }
}
