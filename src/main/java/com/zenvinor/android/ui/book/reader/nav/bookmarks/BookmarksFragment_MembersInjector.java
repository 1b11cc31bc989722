/*
 * Fills BookmarksFragment's injected fields. Each injectMembers call rejects a null target with
 * NullPointerException, then runs the Fragment supertype injector. It then sets presenter, store
 * and analytics from their providers in that order. create is a static factory that wraps the four
 * dependencies in a new injector. BookmarksFragment calls into presenter and store in
 * onViewCreated and into analytics on visibility changes, so the injection must finish before
 * those callbacks run.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks;

import android.support.v4.app.Fragment;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookmarksFragment_MembersInjector
    implements MembersInjector<BookmarksFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<BookmarksPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<AnalyticsManager> analyticsProvider;

  public BookmarksFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<BookmarksPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    // These null checks run only with assertions enabled; otherwise a null provider fails later
    // inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(BookmarksFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // The presenter comes from whatever the component binds, including the module built around
    // this fragment as the view.
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static MembersInjector<BookmarksFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<BookmarksPresenter> presenterProvider,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    return new BookmarksFragment_MembersInjector(
        supertypeInjector, presenterProvider, storeProvider, analyticsProvider);
  }
}
