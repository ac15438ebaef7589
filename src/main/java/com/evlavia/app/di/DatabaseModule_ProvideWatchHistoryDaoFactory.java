/*
 * Supplies a WatchHistoryDao for injection: get() reads an AppDatabase from the held provider and
 * passes it to DatabaseModule's provideWatchHistoryDao, which creates the DAO.
 */
package com.evlavia.app.di;

import com.evlavia.app.data.local.AppDatabase;
import com.evlavia.app.data.local.WatchHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideWatchHistoryDaoFactory implements Factory<WatchHistoryDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideWatchHistoryDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WatchHistoryDao get() {
    // No DAO is cached here, so each call looks the database up through the provider again.
    return provideWatchHistoryDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideWatchHistoryDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideWatchHistoryDaoFactory(databaseProvider);
  }

  public static WatchHistoryDao provideWatchHistoryDao(AppDatabase database) {
    // A null from the module method ends in an exception, so callers receive only a non-null DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWatchHistoryDao(database));
  }
}
