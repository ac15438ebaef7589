/*
 * Supplies a ParentalDao for injection: get() takes an AppDatabase from the held provider and
 * hands it to DatabaseModule's provideParentalDao, which builds the DAO from that database.
 */
package com.evlavia.app.di;

import com.evlavia.app.data.local.AppDatabase;
import com.evlavia.app.data.local.ParentalDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideParentalDaoFactory implements Factory<ParentalDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideParentalDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ParentalDao get() {
    // Each call asks the provider for the database again, because this factory keeps no instance
    // of its own.
    return provideParentalDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideParentalDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideParentalDaoFactory(databaseProvider);
  }

  public static ParentalDao provideParentalDao(AppDatabase database) {
    // If the module method returns null, this throws instead of injecting a null DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideParentalDao(database));
  }
}
