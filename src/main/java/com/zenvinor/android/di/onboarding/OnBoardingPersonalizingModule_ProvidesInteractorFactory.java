/*
 * Supplies an OnBoardingPersonalizingInteractor by calling the module's providesInteractor with a
 * ContentResolver, a ZenvinorApi and a Datastore taken from three providers. The constructor only
 * stores the providers. Values are fetched inside get, so each call receives whatever those
 * providers return at that moment, cached or new.
 */
package com.zenvinor.android.di.onboarding;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnBoardingPersonalizingModule_ProvidesInteractorFactory implements Factory<OnBoardingPersonalizingInteractor> {
  private final OnBoardingPersonalizingModule module;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> storeProvider;

  public OnBoardingPersonalizingModule_ProvidesInteractorFactory(OnBoardingPersonalizingModule module, Provider<ContentResolver> resolverProvider, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null is stored and only
    // fails once get() calls it.
    assert module != null;
    this.module = module;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public OnBoardingPersonalizingInteractor get() {  
    OnBoardingPersonalizingInteractor provided = module.providesInteractor(resolverProvider.get(), apiProvider.get(), storeProvider.get());
    // A null from the module becomes a NullPointerException here, so callers of get never receive
    // null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The component calls this from its initialize; each call returns a new factory, and the factory
   * does no caching itself.
   */
  public static Factory<OnBoardingPersonalizingInteractor> create(OnBoardingPersonalizingModule module, Provider<ContentResolver> resolverProvider, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider) {  
    return new OnBoardingPersonalizingModule_ProvidesInteractorFactory(module, resolverProvider, apiProvider, storeProvider);
  }
}
