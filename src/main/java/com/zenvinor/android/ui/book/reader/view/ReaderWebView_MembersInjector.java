/*
 * Supplies ReaderWebView's Datastore dependency. injectMembers first runs the WebView supertype
 * injector and then sets the store field from the provider, calling get once per injection.
 */
package com.zenvinor.android.ui.book.reader.view;

import android.webkit.WebView;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderWebView_MembersInjector implements MembersInjector<ReaderWebView> {
  private final MembersInjector<WebView> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public ReaderWebView_MembersInjector(
      MembersInjector<WebView> supertypeInjector, Provider<Datastore> storeProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored as
    // is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(ReaderWebView instance) {
    // A null instance fails here at once, before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();
  }

  public static MembersInjector<ReaderWebView> create(
      MembersInjector<WebView> supertypeInjector, Provider<Datastore> storeProvider) {
    return new ReaderWebView_MembersInjector(supertypeInjector, storeProvider);
  }
}
