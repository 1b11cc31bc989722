/*
 * Adapts SSOSigninModule.providePresenter to Dagger's Provider interface: get() resolves the view
 * and then the interactor from their providers and hands both to the module.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.ui.signin.SSOSigninInteractor;
import com.zenvinor.android.ui.signin.SSOSigninPresenter;
import com.zenvinor.android.ui.signin.SSOSigninView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSOSigninModule_ProvidePresenterFactory implements Factory<SSOSigninPresenter> {
  private final SSOSigninModule module;
  private final Provider<SSOSigninView> viewProvider;
  private final Provider<SSOSigninInteractor> interactorProvider;

  public SSOSigninModule_ProvidePresenterFactory(
      SSOSigninModule module,
      Provider<SSOSigninView> viewProvider,
      Provider<SSOSigninInteractor> interactorProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // inside get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SSOSigninPresenter get() {
    // In DaggerSSOSigninComponent the interactor provider is unscoped, so every call here yields a
    // new interactor as well as a new presenter.
    SSOSigninPresenter provided = module.providePresenter(viewProvider.get(), interactorProvider.get());
    // A null from the module becomes an immediate NullPointerException here instead of reaching
    // the activity.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SSOSigninPresenter> create(
      SSOSigninModule module,
      Provider<SSOSigninView> viewProvider,
      Provider<SSOSigninInteractor> interactorProvider) {
    return new SSOSigninModule_ProvidePresenterFactory(module, viewProvider, interactorProvider);
  }
}
