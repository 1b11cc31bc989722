/*
 * Adapts SkillportSigninModule.providePresenter to Dagger's Factory interface. Each get() asks the
 * view provider and then the interactor provider for an instance and passes both to the module,
 * which builds a fresh presenter. When the interactor provider builds a new interactor per call,
 * each presenter therefore gets its own interactor.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.ui.signin.SkillportSigninInteractor;
import com.zenvinor.android.ui.signin.SkillportSigninPresenter;
import com.zenvinor.android.ui.signin.SkillportSigninView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkillportSigninModule_ProvidePresenterFactory
    implements Factory<SkillportSigninPresenter> {

  private final SkillportSigninModule module;
  private final Provider<SkillportSigninView> viewProvider;
  private final Provider<SkillportSigninInteractor> interactorProvider;

  public SkillportSigninModule_ProvidePresenterFactory(SkillportSigninModule module,
                                                       Provider<SkillportSigninView> viewProvider,
                                                       Provider<SkillportSigninInteractor> interactorProvider) {
    // Asserts run only with assertions enabled; without them a null provider is accepted and fails
    // at get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SkillportSigninPresenter get() {
    SkillportSigninPresenter
        provided =
        module.providePresenter(viewProvider.get(), interactorProvider.get());
    // Rejects null so a broken provides method fails here rather than in the code that receives
    // the presenter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SkillportSigninPresenter> create(SkillportSigninModule module,
                                                         Provider<SkillportSigninView> viewProvider,
                                                         Provider<SkillportSigninInteractor> interactorProvider) {
    return new SkillportSigninModule_ProvidePresenterFactory(module, viewProvider,
        interactorProvider);
  }
}
