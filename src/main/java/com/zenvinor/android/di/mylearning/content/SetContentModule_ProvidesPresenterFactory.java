/*
 * Adapts SetContentModule.providesPresenter to Dagger's Factory. Each get() fetches the Datastore
 * and then an interactor from the stored providers and passes both to the module, which builds and
 * links a new presenter.
 */
package com.zenvinor.android.di.mylearning.content;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentInteractor;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetContentModule_ProvidesPresenterFactory
    implements Factory<SetContentPresenter> {
  private final SetContentModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<SetContentInteractor> interactorProvider;

  public SetContentModule_ProvidesPresenterFactory(
      SetContentModule module,
      Provider<Datastore> storeProvider,
      Provider<SetContentInteractor> interactorProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SetContentPresenter get() {
    SetContentPresenter provided =
        module.providesPresenter(storeProvider.get(), interactorProvider.get());
    // A null presenter is rejected here instead of being injected.
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SetContentPresenter> create(
      SetContentModule module,
      Provider<Datastore> storeProvider,
      Provider<SetContentInteractor> interactorProvider) {
    return new SetContentModule_ProvidesPresenterFactory(
        module, storeProvider, interactorProvider);
  }
}
