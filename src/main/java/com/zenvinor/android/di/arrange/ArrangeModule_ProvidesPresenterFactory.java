/*
 * Adapts ArrangeModule.providesPresenter to a Provider: each get first pulls an interactor and a
 * view, then has the module build a fresh presenter from them. Because DaggerArrangeComponent
 * leaves the interactor provider unscoped, each presenter gets its own interactor.
 */
package com.zenvinor.android.di.arrange;

import com.zenvinor.android.ui.home.arrange.ArrangeInteractor;
import com.zenvinor.android.ui.home.arrange.ArrangePresenter;
import com.zenvinor.android.ui.home.arrange.ArrangeView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArrangeModule_ProvidesPresenterFactory implements Factory<ArrangePresenter> {
  private final ArrangeModule module;
  private final Provider<ArrangeInteractor> interactorProvider;
  private final Provider<ArrangeView> viewProvider;

  public ArrangeModule_ProvidesPresenterFactory(ArrangeModule module, Provider<ArrangeInteractor> interactorProvider, Provider<ArrangeView> viewProvider) {  
    // Checked only when Java assertions are enabled; without them a null provider surfaces later
    // as a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override 
  public ArrangePresenter get() {  
    ArrangePresenter provided = module.providesPresenter(interactorProvider.get(), viewProvider.get());
    // Rejects a null presenter at provision time instead of handing it to the activity.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArrangePresenter> create(ArrangeModule module, Provider<ArrangeInteractor> interactorProvider, Provider<ArrangeView> viewProvider) {  
    return new ArrangeModule_ProvidesPresenterFactory(module, interactorProvider, viewProvider);
  }
}
