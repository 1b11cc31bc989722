/*
 * Adapts ReaderModule.providesPresenter to Dagger's Provider interface, resolving the Datastore,
 * interactor, view and resolver providers on each get(). With the unscoped interactor provider
 * that DaggerReaderComponent passes in, every call builds a new interactor and then a new
 * presenter linked to it.
 */
package com.zenvinor.android.di.book.reader;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.ReaderInteractor;
import com.zenvinor.android.ui.book.reader.ReaderPresenter;
import com.zenvinor.android.ui.book.reader.ReaderView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderModule_ProvidesPresenterFactory
    implements Factory<ReaderPresenter> {
  private final ReaderModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<ReaderInteractor> interactorProvider;
  private final Provider<ReaderView> viewProvider;
  private final Provider<ContentResolver> resolverProvider;

  public ReaderModule_ProvidesPresenterFactory(
      ReaderModule module,
      Provider<Datastore> storeProvider,
      Provider<ReaderInteractor> interactorProvider,
      Provider<ReaderView> viewProvider,
      Provider<ContentResolver> resolverProvider) {
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public ReaderPresenter get() {
    // Arguments are fetched left to right, so the interactor is built before the view is requested
    // and before providesPresenter calls setPresenter on it.
    ReaderPresenter provided = module.providesPresenter(storeProvider.get(), interactorProvider.get(), viewProvider.get(), resolverProvider.get());
    // A null presenter is rejected here with a NullPointerException rather than handed to the
    // activity.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Forwards to the constructor; DaggerReaderComponent calls this with the module taken from its
   * Builder.
   */
  public static Factory<ReaderPresenter> create(
      ReaderModule module,
      Provider<Datastore> storeProvider,
      Provider<ReaderInteractor> interactorProvider,
      Provider<ReaderView> viewProvider,
      Provider<ContentResolver> resolverProvider) {
    return new ReaderModule_ProvidesPresenterFactory(module, storeProvider, interactorProvider, viewProvider, resolverProvider);
  }
}
