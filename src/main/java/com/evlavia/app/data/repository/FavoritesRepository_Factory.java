/*
 * Supplies FavoritesRepository instances to Dagger from a FavoriteDao provider, which is held
 * unread until get() runs.
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.local.FavoriteDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class FavoritesRepository_Factory implements Factory<FavoritesRepository> {
  private final Provider<FavoriteDao> favoriteDaoProvider;

  public FavoritesRepository_Factory(Provider<FavoriteDao> favoriteDaoProvider) {
    this.favoriteDaoProvider = favoriteDaoProvider;
  }

  @Override
  public FavoritesRepository get() {
    // Each call fetches a DAO from the provider and constructs a new repository; this class keeps
    // no instance between calls.
    return newInstance(favoriteDaoProvider.get());
  }

  public static FavoritesRepository_Factory create(Provider<FavoriteDao> favoriteDaoProvider) {
    return new FavoritesRepository_Factory(favoriteDaoProvider);
  }

  // Builds the repository straight from a DAO the caller already holds, bypassing providers.
  public static FavoritesRepository newInstance(FavoriteDao favoriteDao) {
    return new FavoritesRepository(favoriteDao);
  }
}
