/*
 * Constructs ActorFilmographyViewModel from a TmdbRepository and a SearchRepository: get() pulls
 * one of each from the held providers, and newInstance calls the constructor directly.
 */
package com.evlavia.app.ui.actors;

import com.evlavia.app.data.repository.SearchRepository;
import com.evlavia.app.data.repository.TmdbRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActorFilmographyViewModel_Factory implements Factory<ActorFilmographyViewModel> {
  private final Provider<TmdbRepository> tmdbRepositoryProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  public ActorFilmographyViewModel_Factory(Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    this.tmdbRepositoryProvider = tmdbRepositoryProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public ActorFilmographyViewModel get() {
    // Every call builds a new view model, taking the TMDB repository first and then the search
    // repository from whatever the providers return at that time.
    return newInstance(tmdbRepositoryProvider.get(), searchRepositoryProvider.get());
  }

  /**
   * Only wraps the two providers, so no repository is resolved until get() runs.
   */
  public static ActorFilmographyViewModel_Factory create(
      Provider<TmdbRepository> tmdbRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    return new ActorFilmographyViewModel_Factory(tmdbRepositoryProvider, searchRepositoryProvider);
  }

  /**
   * Lets a caller that already holds both repositories create the view model without going through
   * providers.
   */
  public static ActorFilmographyViewModel newInstance(TmdbRepository tmdbRepository,
      SearchRepository searchRepository) {
    return new ActorFilmographyViewModel(tmdbRepository, searchRepository);
  }
}
