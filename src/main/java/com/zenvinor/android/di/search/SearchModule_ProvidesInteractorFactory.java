/*
 * Adapts SearchModule.providesInteractor to the Provider interface. It holds the module and three
 * dependency providers; on each get it pulls values from them, calls the module and refuses a null
 * result.
 */
package com.zenvinor.android.di.search;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.search.mvp.SearchInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link SearchInteractor} instances.
 */
public final class SearchModule_ProvidesInteractorFactory implements Factory<SearchInteractor> {
  /**
   * All four references are final and asserted non-null, so get can dereference them without
   * checks.
   */
  private final SearchModule module;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> datastoreProvider;
  private final Provider<ContentResolver> resolverProvider;

  public SearchModule_ProvidesInteractorFactory(
      SearchModule module,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> datastoreProvider,
      Provider<ContentResolver> resolverProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert datastoreProvider != null;
    this.datastoreProvider = datastoreProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  /**
   * Nothing is cached here, and every call runs the module method again; caching would come only
   * from wrapping this factory. All three dependency gets run before the call, even in AUTHOR
   * mode, where the resolver goes unused. Example: a SearchModule built with mode 2 matches
   * neither 0 nor 1, returns null, and get throws NullPointerException.
   */
  @Override
  public SearchInteractor get() {
    SearchInteractor provided =
        module.providesInteractor(
            apiProvider.get(), datastoreProvider.get(), resolverProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that the search component's initialize uses to build this factory.
   */
  public static Factory<SearchInteractor> create(
      SearchModule module,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> datastoreProvider,
      Provider<ContentResolver> resolverProvider) {
    return new SearchModule_ProvidesInteractorFactory(
        module, apiProvider, datastoreProvider, resolverProvider);
  }
}
