/*
 * Wraps SigninModule.provideInteractor as a Dagger factory: each get() pulls the Datastore,
 * ZenvinorApi and endpoint from their providers, hands them to the module and rejects a null
 * result.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.signin.SigninInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SigninModule_ProvideInteractorFactory implements Factory<SigninInteractor> {
  private final SigninModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ZenvinorEndpoint> endpointProvider;

  public SigninModule_ProvideInteractorFactory(
      SigninModule module,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ZenvinorEndpoint> endpointProvider) {
    assert module != null;
    this.module = module;
    // These asserts are checked only when assertions are enabled; otherwise a null provider
    // surfaces as a NullPointerException inside get().
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public SigninInteractor get() {
    // Arguments resolve in the order store, api, endpoint. Under DaggerSigninComponent's scoped
    // providers, the first call creates the Datastore and then the RestAdapter chain behind the
    // API. That chain already creates the endpoint, so the third get() returns the cached
    // endpoint.
    SigninInteractor provided = module.provideInteractor(storeProvider.get(), apiProvider.get(), endpointProvider.get());
    // Turns a null from the module into a NullPointerException at this point instead of passing it
    // on to the presenter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used by DaggerSigninComponent; it only calls the constructor, so the same
   * non-null preconditions apply.
   */
  public static Factory<SigninInteractor> create(
      SigninModule module,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ZenvinorEndpoint> endpointProvider) {
    return new SigninModule_ProvideInteractorFactory(module, storeProvider, apiProvider, endpointProvider);
  }
}
