/*
 * Supplies a TopicSelectionInteractor on each get() by pulling a ZenvinorApi and a Datastore from
 * the providers it was built with and passing them to the module's providesInteractor method.
 * create and the constructor do the same thing, and the factory keeps no instance, so every get()
 * asks the module again.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.onboarding.TopicSelectionInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicSelectionModule_ProvidesInteractorFactory implements Factory<TopicSelectionInteractor> { 
  private final TopicSelectionModule module;
  
  private final Provider<ZenvinorApi> apiProvider;
  
  private final Provider<Datastore> storeProvider;
  
  public TopicSelectionModule_ProvidesInteractorFactory(TopicSelectionModule module, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override public TopicSelectionInteractor get() {  
    // Both providers are called on every get(), api first and then store. A null result becomes a
    // NullPointerException here instead of being returned to the caller.
    TopicSelectionInteractor result = module.providesInteractor(apiProvider.get(), storeProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<TopicSelectionInteractor> create(TopicSelectionModule module, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider) {  
    return new TopicSelectionModule_ProvidesInteractorFactory(module, apiProvider, storeProvider);
  }
}
