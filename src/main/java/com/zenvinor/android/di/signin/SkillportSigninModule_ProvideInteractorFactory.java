/*
 * Adapts SkillportSigninModule.provideInteractor to Dagger's Factory interface. On each get() it
 * pulls one value from each of its five providers in parameter order (store, API, endpoint, Gson,
 * context), passes them to the module and returns the result. Any caching comes from the providers
 * passed in, not from this class.
 */
package com.zenvinor.android.di.signin;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.signin.SkillportSigninInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkillportSigninModule_ProvideInteractorFactory implements
    Factory<SkillportSigninInteractor> {

  /**
   * The module holds the construction logic, and the five providers below supply its arguments;
   * whatever scoping those providers apply carries over to the values passed in.
   */
  private final SkillportSigninModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ZenvinorEndpoint> endpointProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Context> contextProvider;

  public SkillportSigninModule_ProvideInteractorFactory(SkillportSigninModule module,
                                                        Provider<Datastore> storeProvider,
                                                        Provider<ZenvinorApi> apiProvider,
                                                        Provider<ZenvinorEndpoint> endpointProvider,
                                                        Provider<Gson> gsonProvider,
                                                        Provider<Context> contextProvider) {
    // Asserts run only with assertions enabled, so a null here otherwise surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SkillportSigninInteractor get() {
    // All five providers are called in this order before the module runs, so an exception from any
    // one of them aborts the call before an interactor is built.
    SkillportSigninInteractor provided =
        module.provideInteractor(storeProvider.get(), apiProvider.get(), endpointProvider.get(),
            gsonProvider.get(), contextProvider.get());
    // A non-@Nullable @Provides method must not yield null, so a null fails fast here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for generated components; it has the same effect as calling the
   * constructor.
   */
  public static Factory<SkillportSigninInteractor> create(SkillportSigninModule module,
                                                          Provider<Datastore> storeProvider,
                                                          Provider<ZenvinorApi> apiProvider,
                                                          Provider<ZenvinorEndpoint> endpointProvider,
                                                          Provider<Gson> gsonProvider,
                                                          Provider<Context> contextProvider) {
    return new SkillportSigninModule_ProvideInteractorFactory(module, storeProvider, apiProvider,
        endpointProvider, gsonProvider, contextProvider);
  }
}
