/*
 * Turns the module's presenter method into a provider. Each get() asks for an interactor, then the
 * view, and hands both to the module, which builds a presenter and links it to that interactor.
 * Nothing is cached, so two calls give two presenters, each with its own interactor when the
 * interactor provider is unscoped.
 */
package com.zenvinor.android.di.book.bookmarks;

import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksInteractor;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksModule_ProvidesPresenterFactory implements Factory<BookmarksPresenter> {
  private final BookmarksModule module;
  private final Provider<BookmarksInteractor> interactorProvider;
  private final Provider<BookmarksView> viewProvider;

  
  public BookmarksModule_ProvidesPresenterFactory(BookmarksModule module, Provider<BookmarksInteractor> interactorProvider, Provider<BookmarksView> viewProvider) {  
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public BookmarksPresenter get() {    
    // The interactor is obtained before the view, and the module takes them in that order.
    BookmarksPresenter provided = module.providesPresenter(interactorProvider.get(), viewProvider.get());
    // A null presenter fails here rather than reaching the fragment.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BookmarksPresenter> create(BookmarksModule module, Provider<BookmarksInteractor> interactorProvider, Provider<BookmarksView> viewProvider) {  
    return new BookmarksModule_ProvidesPresenterFactory(module, interactorProvider, viewProvider);
  }
}
