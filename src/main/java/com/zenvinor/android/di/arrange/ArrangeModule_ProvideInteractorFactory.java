/*
 * Adapts ArrangeModule.provideInteractor to a Provider: each get pulls a Datastore and a
 * ZenvinorApi from their providers and asks the module for a new interactor, never caching the
 * result.
 */
package com.zenvinor.android.di.arrange;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.arrange.ArrangeInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArrangeModule_ProvideInteractorFactory implements Factory<ArrangeInteractor> {
  private final ArrangeModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public ArrangeModule_ProvideInteractorFactory(ArrangeModule module, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails later inside get.
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override 
  public ArrangeInteractor get() {  
    ArrangeInteractor provided = module.provideInteractor(storeProvider.get(), apiProvider.get());
    // Turns a null from the module into an immediate NullPointerException, since the binding is
    // not marked nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArrangeInteractor> create(ArrangeModule module, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider) {  
    return new ArrangeModule_ProvideInteractorFactory(module, storeProvider, apiProvider);
  }
}
