/*
 * Adapts ManageInterestsModule.provideInteractor to a Provider: each get() resolves the API,
 * ContentResolver and Datastore providers in that order, calls the module and rejects a null
 * result. It holds no instance, so each get() yields the new interactor the module builds.
 */
package com.zenvinor.android.di.interests;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.interests.ManageInterestsInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see ManageInterestsModule#provideInteractor
 */
public final class ManageInterestsModule_ProvideInteractorFactory implements Factory<ManageInterestsInteractor> {
  private final ManageInterestsModule module;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> dataProvider;

  public ManageInterestsModule_ProvideInteractorFactory(
      ManageInterestsModule module,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> dataProvider) {
    // These asserts run only with Java assertions enabled; without them a null provider is stored
    // and fails later, in get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public ManageInterestsInteractor get() {
    // The resolver comes before the datastore here, matching provideInteractor's parameters; the
    // two providers cannot be swapped by mistake because their element types differ.
    ManageInterestsInteractor provided = module.provideInteractor(apiProvider.get(), resolverProvider.get(), dataProvider.get());
    // A null interactor is rejected, because provideInteractor is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ManageInterestsInteractor> create(
      ManageInterestsModule module,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> dataProvider) {
    // Static entry point the component uses; it is the same as calling the constructor.
    return new ManageInterestsModule_ProvideInteractorFactory(module, apiProvider, resolverProvider, dataProvider);
  }
}
