/*
 * Builds the SSOSigninInteractor binding for Dagger. Each get() first pulls a Datastore from its
 * provider, then hands it to SSOSigninModule.provideInteractor and returns the result, failing on
 * null. Both inputs are fixed at construction.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.signin.SSOSigninInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Not cached. Each get() calls provideInteractor again with the store the provider gives.
 */
public final class SSOSigninModule_ProvideInteractorFactory implements Factory<SSOSigninInteractor> {
  private final SSOSigninModule module;
  private final Provider<Datastore> storeProvider;

  public SSOSigninModule_ProvideInteractorFactory(
      SSOSigninModule module,
      Provider<Datastore> storeProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public SSOSigninInteractor get() {
    // The Datastore is fetched on each call, so whether interactors share one store depends on how
    // that provider is scoped.
    SSOSigninInteractor provided = module.provideInteractor(storeProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SSOSigninInteractor> create(
      SSOSigninModule module,
      Provider<Datastore> storeProvider) {
    return new SSOSigninModule_ProvideInteractorFactory(module, storeProvider);
  }
}
