/*
 * Turns the module's interactor method into a provider. Each get() pulls the API client, content
 * resolver and datastore from their own providers and passes them to the module. Nothing is cached
 * here, so every call yields whatever new object the module builds; any sharing depends on how the
 * given providers are scoped.
 */
package com.zenvinor.android.di.book.bookmarks;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksModule_ProvideInteractorFactory implements Factory<BookmarksInteractor> {
  private final BookmarksModule module;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> datastoreProvider;

  
  public BookmarksModule_ProvideInteractorFactory(BookmarksModule module, Provider<ZenvinorApi> apiProvider, Provider<ContentResolver> resolverProvider, Provider<Datastore> datastoreProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails at the first get().
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert datastoreProvider != null;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public BookmarksInteractor get() {    
    // The three dependencies are fetched in argument order, so any provider that builds lazily
    // does its work here rather than at construction.
    BookmarksInteractor provided = module.provideInteractor(apiProvider.get(), resolverProvider.get(), datastoreProvider.get());
    // A null from the module is rejected at once instead of being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BookmarksInteractor> create(BookmarksModule module, Provider<ZenvinorApi> apiProvider, Provider<ContentResolver> resolverProvider, Provider<Datastore> datastoreProvider) {  
    return new BookmarksModule_ProvideInteractorFactory(module, apiProvider, resolverProvider, datastoreProvider);
  }
}
