/*
 * Supplies an OnBoardingPersonalizingPresenter by passing a view and an interactor, fetched from
 * their providers, to the module's providesPresenter. Nothing is cached here, so every get asks
 * both providers again and returns the presenter the module builds.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingInteractor;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingPresenter;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnBoardingPersonalizingModule_ProvidesPresenterFactory implements Factory<OnBoardingPersonalizingPresenter> {
  private final OnBoardingPersonalizingModule module;
  private final Provider<OnBoardingPersonalizingView> viewProvider;
  private final Provider<OnBoardingPersonalizingInteractor> interactorProvider;

  public OnBoardingPersonalizingModule_ProvidesPresenterFactory(OnBoardingPersonalizingModule module, Provider<OnBoardingPersonalizingView> viewProvider, Provider<OnBoardingPersonalizingInteractor> interactorProvider) {  
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public OnBoardingPersonalizingPresenter get() {  
    // The interactor provider is called on every get, so when that provider is unscoped each
    // presenter receives its own new interactor, while the view comes from the same module field
    // every time.
    OnBoardingPersonalizingPresenter provided = module.providesPresenter(viewProvider.get(), interactorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry used by the component's initialize; it only wraps its arguments in a new factory.
   */
  public static Factory<OnBoardingPersonalizingPresenter> create(OnBoardingPersonalizingModule module, Provider<OnBoardingPersonalizingView> viewProvider, Provider<OnBoardingPersonalizingInteractor> interactorProvider) {  
    return new OnBoardingPersonalizingModule_ProvidesPresenterFactory(module, viewProvider, interactorProvider);
  }
}
