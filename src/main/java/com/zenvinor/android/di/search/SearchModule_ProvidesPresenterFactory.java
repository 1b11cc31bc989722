package com.zenvinor.android.di.search;

import com.zenvinor.android.ui.search.mvp.SearchInteractor;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link SearchPresenter} instances.
 */
public final class SearchModule_ProvidesPresenterFactory implements Factory<SearchPresenter> {
  private final SearchModule module;
  private final Provider<SearchInteractor> interactorProvider;

  public SearchModule_ProvidesPresenterFactory(
      SearchModule module,
      Provider<SearchInteractor> interactorProvider) {
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SearchPresenter get() {
    // Every call builds a new presenter over a new interactor.
    SearchPresenter provided = module.providesPresenter(interactorProvider.get());
    // The module returns null for an unknown search mode; that fails here.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SearchPresenter> create(
      SearchModule module,
      Provider<SearchInteractor> interactorProvider) {
    return new SearchModule_ProvidesPresenterFactory(module, interactorProvider);
  }
}
