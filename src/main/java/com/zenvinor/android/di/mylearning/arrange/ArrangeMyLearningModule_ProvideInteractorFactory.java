/*
 * Adapts ArrangeMyLearningModule.provideInteractor to a Provider. It captures the module plus
 * datastore and API providers and builds a new interactor on every get. The component passes this
 * factory into the presenter factory without scoping.
 */
package com.zenvinor.android.di.mylearning.arrange;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.mylearning.manage.mvp.ArrangeMyLearningInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArrangeMyLearningModule_ProvideInteractorFactory implements Factory<ArrangeMyLearningInteractor> {
  private final ArrangeMyLearningModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;

  public ArrangeMyLearningModule_ProvideInteractorFactory(ArrangeMyLearningModule module, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider) {  
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ArrangeMyLearningInteractor get() {  
    // The datastore and API come from scoped providers in the component, so repeated calls share
    // them. The interactor itself is new each time.
    ArrangeMyLearningInteractor provided = module.provideInteractor(storeProvider.get(), apiProvider.get());
    // A null from the non-@Nullable provider method is rejected here instead of reaching the
    // presenter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArrangeMyLearningInteractor> create(ArrangeMyLearningModule module, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider) {  
    return new ArrangeMyLearningModule_ProvideInteractorFactory(module, storeProvider, apiProvider);
  }
}
