/*
 * Builds VodRepository instances for Dagger from an XuiApiService provider and an AuthRepository
 * provider, which are stored at construction and resolved on each get().
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.api.XuiApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VodRepository_Factory implements Factory<VodRepository> {
  private final Provider<XuiApiService> xuiApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public VodRepository_Factory(Provider<XuiApiService> xuiApiProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.xuiApiProvider = xuiApiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public VodRepository get() {
    // Arguments are evaluated left to right, so the API service is requested first; an exception
    // from it leaves the auth provider untouched.
    return newInstance(xuiApiProvider.get(), authRepositoryProvider.get());
  }

  public static VodRepository_Factory create(Provider<XuiApiService> xuiApiProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new VodRepository_Factory(xuiApiProvider, authRepositoryProvider);
  }

  // Constructs the repository directly from already resolved values.
  public static VodRepository newInstance(XuiApiService xuiApi, AuthRepository authRepository) {
    return new VodRepository(xuiApi, authRepository);
  }
}
