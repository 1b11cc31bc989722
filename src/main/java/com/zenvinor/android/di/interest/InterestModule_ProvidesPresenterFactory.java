/*
 * Adapts InterestModule.providesPresenter to a Provider: each get() asks the interactor provider
 * for an interactor and passes it to the module, which builds a presenter around its stored view.
 */
package com.zenvinor.android.di.interest;

import com.zenvinor.android.ui.interest.mvp.InterestInteractor;
import com.zenvinor.android.ui.interest.mvp.InterestPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see InterestModule#providesPresenter
 */
public final class InterestModule_ProvidesPresenterFactory implements Factory<InterestPresenter> {
  private final InterestModule module;
  private final Provider<InterestInteractor> interestInteractorProvider;

  public InterestModule_ProvidesPresenterFactory(
      InterestModule module,
      Provider<InterestInteractor> interestInteractorProvider) {
    assert module != null;
    this.module = module;
    assert interestInteractorProvider != null;
    this.interestInteractorProvider = interestInteractorProvider;
  }

  @Override
  public InterestPresenter get() {
    // When the interactor provider is unscoped, as it is in the interest component, every
    // presenter receives a newly built interactor.
    InterestPresenter provided = module.providesPresenter(interestInteractorProvider.get());
    // A null presenter fails here instead of being injected into the fragment.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<InterestPresenter> create(
      InterestModule module,
      Provider<InterestInteractor> interestInteractorProvider) {
    return new InterestModule_ProvidesPresenterFactory(module, interestInteractorProvider);
  }
}
