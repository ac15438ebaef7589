/*
 * Supplies WatchHistoryRepository to Dagger from a WatchHistoryDao provider that stays unread
 * until get() is called.
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.local.WatchHistoryDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The suppressions silence unchecked, raw-type, cast and Kotlin-internal access warnings for the
 * whole class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class WatchHistoryRepository_Factory implements Factory<WatchHistoryRepository> {
  private final Provider<WatchHistoryDao> watchHistoryDaoProvider;

  public WatchHistoryRepository_Factory(Provider<WatchHistoryDao> watchHistoryDaoProvider) {
    this.watchHistoryDaoProvider = watchHistoryDaoProvider;
  }

  @Override
  public WatchHistoryRepository get() {
    // Each call pulls a DAO from the provider and returns a new repository; no instance is kept
    // here.
    return newInstance(watchHistoryDaoProvider.get());
  }

  public static WatchHistoryRepository_Factory create(
      Provider<WatchHistoryDao> watchHistoryDaoProvider) {
    return new WatchHistoryRepository_Factory(watchHistoryDaoProvider);
  }

  public static WatchHistoryRepository newInstance(WatchHistoryDao watchHistoryDao) {
    return new WatchHistoryRepository(watchHistoryDao);
  }
}
