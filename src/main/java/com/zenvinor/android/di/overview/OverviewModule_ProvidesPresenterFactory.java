/*
 * Builds an OverviewPresenter on each get() by pulling a Datastore, an interactor and the view
 * from providers and passing them to OverviewModule.providesPresenter, which chooses the
 * implementation. No instance is kept. In the component the interactor provider is unscoped, so
 * each presenter receives its own new interactor.
 */
package com.zenvinor.android.di.overview;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.overview.OverviewInteractor;
import com.zenvinor.android.ui.common.overview.OverviewPresenter;
import com.zenvinor.android.ui.common.overview.OverviewView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OverviewModule_ProvidesPresenterFactory implements Factory<OverviewPresenter> { 
  private final OverviewModule module;
  
  private final Provider<Datastore> storeProvider;
  
  private final Provider<OverviewInteractor> interactorProvider;
  
  private final Provider<OverviewView> viewProvider;
  
  public OverviewModule_ProvidesPresenterFactory(OverviewModule module, Provider<Datastore> storeProvider, Provider<OverviewInteractor> interactorProvider, Provider<OverviewView> viewProvider) {  
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override public OverviewPresenter get() {  
    // Arguments are evaluated left to right. The store is fetched, then the interactor is built,
    // then the view is fetched, and only after that does providesPresenter read the store's mode.
    OverviewPresenter result = module.providesPresenter(storeProvider.get(), interactorProvider.get(), viewProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<OverviewPresenter> create(OverviewModule module, Provider<Datastore> storeProvider, Provider<OverviewInteractor> interactorProvider, Provider<OverviewView> viewProvider) {  
    return new OverviewModule_ProvidesPresenterFactory(module, storeProvider, interactorProvider, viewProvider);
  }
}
