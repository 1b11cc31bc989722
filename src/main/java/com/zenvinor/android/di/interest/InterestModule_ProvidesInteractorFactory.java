/*
 * Adapts InterestModule.providesInteractor to a Provider: each get() resolves the API, Datastore
 * and ContentResolver providers, calls the module and rejects a null result. It keeps no instance,
 * so any caching is up to whoever wraps it.
 */
package com.zenvinor.android.di.interest;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.interest.mvp.InterestInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see InterestModule#providesInteractor
 */
public final class InterestModule_ProvidesInteractorFactory implements Factory<InterestInteractor> {
  private final InterestModule module;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<ContentResolver> resolverProvider;

  public InterestModule_ProvidesInteractorFactory(
      InterestModule module,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> storeProvider,
      Provider<ContentResolver> resolverProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and surfaces as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public InterestInteractor get() {
    // The arguments are resolved left to right in the module method's order of api, store,
    // resolver; each upstream get() may build a new object or return a cached one.
    InterestInteractor provided = module.providesInteractor(apiProvider.get(), storeProvider.get(), resolverProvider.get());
    // A null result is treated as a binding error, because providesInteractor is not marked
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InterestInteractor> create(
      InterestModule module,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> storeProvider,
      Provider<ContentResolver> resolverProvider) {
    // Static entry point the component uses; it is the same as calling the constructor.
    return new InterestModule_ProvidesInteractorFactory(module, apiProvider, storeProvider, resolverProvider);
  }
}
