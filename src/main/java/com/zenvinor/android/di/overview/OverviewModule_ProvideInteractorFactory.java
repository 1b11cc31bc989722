/*
 * Builds an OverviewInteractor on each get() by drawing Gson, the API, the endpoint, a content
 * resolver, the Datastore and a context from six providers and handing them to
 * OverviewModule.provideInteractor. Nothing is cached here, so every call yields a new interactor.
 * In the component, every input except the context comes from a provider that caches its first
 * value, so successive interactors share those objects.
 */
package com.zenvinor.android.di.overview;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.overview.OverviewInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverviewModule_ProvideInteractorFactory implements Factory<OverviewInteractor> { 
  private final OverviewModule module;
  
  private final Provider<Gson> gsonProvider;
  
  private final Provider<ZenvinorApi> apiProvider;
  
  private final Provider<ZenvinorEndpoint> endpointProvider;
  
  private final Provider<ContentResolver> resolverProvider;
  
  private final Provider<Datastore> storeProvider;
  
  private final Provider<Context> contextProvider;
  
  public OverviewModule_ProvideInteractorFactory(OverviewModule module, Provider<Gson> gsonProvider, Provider<ZenvinorApi> apiProvider, Provider<ZenvinorEndpoint> endpointProvider, Provider<ContentResolver> resolverProvider, Provider<Datastore> storeProvider, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override public OverviewInteractor get() {  
    // All six providers are called before the module picks an implementation, so Gson is fetched
    // even when the regular interactor, which does not take it, is chosen. The argument order must
    // match provideInteractor's parameters: gson, api, endpoint, resolver, store, context.
    OverviewInteractor result = module.provideInteractor(gsonProvider.get(), apiProvider.get(), endpointProvider.get(), resolverProvider.get(), storeProvider.get(), contextProvider.get());
    // A null from the module is reported here instead of reaching the presenter that consumes the
    // interactor.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<OverviewInteractor> create(OverviewModule module, Provider<Gson> gsonProvider, Provider<ZenvinorApi> apiProvider, Provider<ZenvinorEndpoint> endpointProvider, Provider<ContentResolver> resolverProvider, Provider<Datastore> storeProvider, Provider<Context> contextProvider) {  
    return new OverviewModule_ProvideInteractorFactory(module, gsonProvider, apiProvider, endpointProvider, resolverProvider, storeProvider, contextProvider);
  }
}
