/*
 * Adapts ManageInterestsModule.providesPresenter to a Provider: each get() fetches an interactor
 * and a view from their providers and passes both to the module, which builds the presenter and
 * links the interactor back to it.
 */
package com.zenvinor.android.di.interests;

import com.zenvinor.android.ui.interests.ManageInterestsInteractor;
import com.zenvinor.android.ui.interests.ManageInterestsPresenter;
import com.zenvinor.android.ui.interests.ManageInterestsView;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see ManageInterestsModule#providesPresenter
 */
public final class ManageInterestsModule_ProvidesPresenterFactory implements Factory<ManageInterestsPresenter> {
  private final ManageInterestsModule module;
  private final Provider<ManageInterestsInteractor> interactorProvider;
  private final Provider<ManageInterestsView> viewProvider;

  public ManageInterestsModule_ProvidesPresenterFactory(
      ManageInterestsModule module,
      Provider<ManageInterestsInteractor> interactorProvider,
      Provider<ManageInterestsView> viewProvider) {
    // These asserts run only with Java assertions enabled; otherwise a null provider is stored and
    // fails when get() calls it.
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public ManageInterestsPresenter get() {
    // The interactor is resolved before the view. With the component's unscoped interactor
    // provider this means a new interactor on every call, and the module's setPresenter call ties
    // that interactor to this presenter only.
    ManageInterestsPresenter provided = module.providesPresenter(interactorProvider.get(), viewProvider.get());
    // Null is refused because providesPresenter is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ManageInterestsPresenter> create(
      ManageInterestsModule module,
      Provider<ManageInterestsInteractor> interactorProvider,
      Provider<ManageInterestsView> viewProvider) {
    // Static entry point the component uses; it is the same as calling the constructor.
    return new ManageInterestsModule_ProvidesPresenterFactory(module, interactorProvider, viewProvider);
  }
}
