/*
 * Adapts HomeModule.provideInteractor to Dagger's Factory interface: the constructor stores one
 * provider per argument, and get resolves them all, calls the module and rejects a null result.
 * Nothing is cached here, so each get yields whatever the module builds at that moment.
 */
package com.zenvinor.android.di.home;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.home.HomeInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeModule_ProvideInteractorFactory implements Factory<HomeInteractor> {
  private final HomeModule module;
  private final Provider<Context> appProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ZenvinorEndpoint> endpointProvider;
  private final Provider<ContentResolver> resolverProvider;

  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null provider is stored
   * and shows up as a NullPointerException on the first get.
   */
  public HomeModule_ProvideInteractorFactory(HomeModule module, Provider<Context> appProvider, Provider<Gson> gsonProvider, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider, Provider<ZenvinorEndpoint> endpointProvider, Provider<ContentResolver> resolverProvider) {  
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public HomeInteractor get() {  
    // Arguments are evaluated left to right, so the context provider is asked first and the
    // resolver last; scoped providers return their cached instance while the module still creates
    // a new interactor.
    HomeInteractor provided = module.provideInteractor(appProvider.get(), gsonProvider.get(), storeProvider.get(), apiProvider.get(), endpointProvider.get(), resolverProvider.get());
    // A null interactor becomes an immediate NullPointerException here instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HomeInteractor> create(HomeModule module, Provider<Context> appProvider, Provider<Gson> gsonProvider, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider, Provider<ZenvinorEndpoint> endpointProvider, Provider<ContentResolver> resolverProvider) {  
    return new HomeModule_ProvideInteractorFactory(module, appProvider, gsonProvider, storeProvider, apiProvider, endpointProvider, resolverProvider);
  }
}
