/*
 * Lets Dagger construct ParentalRepository from a ParentalDao provider that is stored but not read
 * until get() is called.
 */
package com.evlavia.app.data.repository;

import com.evlavia.app.data.local.ParentalDao;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ParentalRepository_Factory implements Factory<ParentalRepository> {
  private final Provider<ParentalDao> parentalDaoProvider;

  public ParentalRepository_Factory(Provider<ParentalDao> parentalDaoProvider) {
    this.parentalDaoProvider = parentalDaoProvider;
  }

  @Override
  public ParentalRepository get() {
    // Every call reads the provider and creates a separate ParentalRepository; this class holds no
    // built repository, so any reuse must come from outside it.
    return newInstance(parentalDaoProvider.get());
  }

  public static ParentalRepository_Factory create(Provider<ParentalDao> parentalDaoProvider) {
    return new ParentalRepository_Factory(parentalDaoProvider);
  }

  public static ParentalRepository newInstance(ParentalDao parentalDao) {
    return new ParentalRepository(parentalDao);
  }
}
