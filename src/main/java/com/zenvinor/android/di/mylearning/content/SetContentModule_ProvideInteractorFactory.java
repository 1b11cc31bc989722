/*
 * Adapts SetContentModule.provideInteractor to Dagger's Factory interface. create stores the
 * module and three providers, and each get() pulls a context, Datastore and API from them and
 * calls the module, so every call yields a new interactor. Any caching comes from whatever wraps
 * this factory.
 */
package com.zenvinor.android.di.mylearning.content;

import android.content.Context;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetContentModule_ProvideInteractorFactory
    implements Factory<SetContentInteractor> {
  private final SetContentModule module;
  private final Provider<Context> appProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public SetContentModule_ProvideInteractorFactory(
      SetContentModule module,
      Provider<Context> appProvider,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public SetContentInteractor get() {
    SetContentInteractor provided =
        module.provideInteractor(appProvider.get(), storeProvider.get(), apiProvider.get());
    // A null from the module becomes an immediate NullPointerException, because the provides
    // method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SetContentInteractor> create(
      SetContentModule module,
      Provider<Context> appProvider,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider) {
    return new SetContentModule_ProvideInteractorFactory(
        module, appProvider, storeProvider, apiProvider);
  }
}
