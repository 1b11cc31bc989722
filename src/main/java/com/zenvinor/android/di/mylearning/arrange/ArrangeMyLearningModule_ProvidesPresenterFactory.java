/*
 * Makes an ArrangeMyLearningPresenter: get() first obtains an interactor from interactorProvider
 * and then passes it to the module's providesPresenter, refusing null. Nothing here caches the
 * presenter, so each get() returns whatever the module builds for that call unless a component
 * wraps this factory in a ScopedProvider.
 */
package com.zenvinor.android.di.mylearning.arrange;

import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningInteractor;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls the module on every get(), so each presenter is linked to a fresh interactor from the
 * unscoped interactor provider.
 */
public final class ArrangeMyLearningModule_ProvidesPresenterFactory implements Factory<ArrangeMyLearningPresenter> {
  private final ArrangeMyLearningModule module;
  private final Provider<ArrangeMyLearningInteractor> interactorProvider;

  public ArrangeMyLearningModule_ProvidesPresenterFactory(ArrangeMyLearningModule module, Provider<ArrangeMyLearningInteractor> interactorProvider) {  
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ArrangeMyLearningPresenter get() {  
    // The interactor is fetched before the module runs, so a failing interactor provider stops the
    // call before any presenter is built.
    ArrangeMyLearningPresenter provided = module.providesPresenter(interactorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArrangeMyLearningPresenter> create(ArrangeMyLearningModule module, Provider<ArrangeMyLearningInteractor> interactorProvider) {  
    return new ArrangeMyLearningModule_ProvidesPresenterFactory(module, interactorProvider);
  }
}
