/*
 * Adapts SigninModule.providePresenter to Dagger's Factory interface, so a component can ask for a
 * SigninPresenter without knowing how the module builds it. Each get() asks the view provider and
 * then the interactor provider for an instance, hands both to the module and caches nothing
 * itself.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.ui.signin.SigninInteractor;
import com.zenvinor.android.ui.signin.SigninPresenter;
import com.zenvinor.android.ui.signin.SigninView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SigninModule_ProvidePresenterFactory
        implements Factory<SigninPresenter> {
  private final SigninModule module;
  private final Provider<SigninView> viewProvider;
  private final Provider<SigninInteractor> interactorProvider;

  public SigninModule_ProvidePresenterFactory(SigninModule module,
                                              Provider<SigninView> viewProvider,
                                              Provider<SigninInteractor> interactorProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override public SigninPresenter get() {
    SigninPresenter provided = module.providePresenter(viewProvider.get(), interactorProvider.get());
    // A @Provides method without @Nullable must not return null, so a null result becomes an
    // immediate exception here instead of reaching whoever receives the presenter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SigninPresenter> create(SigninModule module,
                                                Provider<SigninView> viewProvider,
                                                Provider<SigninInteractor> interactorProvider) {
    return new SigninModule_ProvidePresenterFactory(module, viewProvider, interactorProvider);
  }
}
