/*
 * Adapts HomeModule.providesPresenter to Dagger's Factory: get fetches the datastore, an
 * interactor and the view from their providers, then lets the module pick the presenter type,
 * failing on null.
 */
package com.zenvinor.android.di.home;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.home.HomeInteractor;
import com.zenvinor.android.ui.home.home.HomePresenter;
import com.zenvinor.android.ui.home.home.HomeView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeModule_ProvidesPresenterFactory implements Factory<HomePresenter> {
  private final HomeModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<HomeInteractor> interactorProvider;
  private final Provider<HomeView> viewProvider;

  public HomeModule_ProvidesPresenterFactory(HomeModule module, Provider<Datastore> storeProvider, Provider<HomeInteractor> interactorProvider, Provider<HomeView> viewProvider) {  
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public HomePresenter get() {  
    // Calling interactorProvider.get here means each presenter receives its own interactor
    // whenever that provider is unscoped, as it is in DaggerHomeComponent.
    HomePresenter provided = module.providesPresenter(storeProvider.get(), interactorProvider.get(), viewProvider.get());
    // Same null rule as the interactor factory: a null presenter is turned into a
    // NullPointerException rather than injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HomePresenter> create(HomeModule module, Provider<Datastore> storeProvider, Provider<HomeInteractor> interactorProvider, Provider<HomeView> viewProvider) {  
    return new HomeModule_ProvidesPresenterFactory(module, storeProvider, interactorProvider, viewProvider);
  }
}
