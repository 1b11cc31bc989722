/*
 * Supplies a TopicSelectionPresenter by asking the module's providesPresenter for one, given a
 * view, an interactor and a Datastore drawn from three providers. No instance is kept: each get()
 * draws fresh values from all three providers and calls the module again. Any sharing therefore
 * depends on how those providers are scoped.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.onboarding.TopicSelectionInteractor;
import com.zenvinor.android.ui.onboarding.TopicSelectionPresenter;
import com.zenvinor.android.ui.onboarding.TopicSelectionView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicSelectionModule_ProvidesPresenterFactory implements Factory<TopicSelectionPresenter> { 
  private final TopicSelectionModule module;
  
  private final Provider<TopicSelectionView> viewProvider;
  
  private final Provider<TopicSelectionInteractor> interactorProvider;
  
  private final Provider<Datastore> storeProvider;
  
  public TopicSelectionModule_ProvidesPresenterFactory(TopicSelectionModule module, Provider<TopicSelectionView> viewProvider, Provider<TopicSelectionInteractor> interactorProvider, Provider<Datastore> storeProvider) {  
    // These checks only run when the JVM has assertions enabled. Without them a null provider is
    // stored and fails with a NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override public TopicSelectionPresenter get() {  
    // Arguments are evaluated left to right, so the view is fetched before the interactor and the
    // store.
    TopicSelectionPresenter result = module.providesPresenter(viewProvider.get(), interactorProvider.get(), storeProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<TopicSelectionPresenter> create(TopicSelectionModule module, Provider<TopicSelectionView> viewProvider, Provider<TopicSelectionInteractor> interactorProvider, Provider<Datastore> storeProvider) {  
    return new TopicSelectionModule_ProvidesPresenterFactory(module, viewProvider, interactorProvider, storeProvider);
  }
}
