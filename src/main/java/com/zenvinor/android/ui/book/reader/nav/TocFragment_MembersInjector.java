/*
 * Fills TocFragment's injected fields. Each injectMembers call rejects a null target, runs the
 * Fragment supertype injector, then sets store and analytics from their providers. create is a
 * static factory that returns a new injector around the same three dependencies.
 */
package com.zenvinor.android.ui.book.reader.nav;

import android.support.v4.app.Fragment;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TocFragment_MembersInjector implements MembersInjector<TocFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Datastore> storeProvider;
  private final Provider<AnalyticsManager> analyticsProvider;

  public TocFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    // These asserts only fire when assertions are enabled; otherwise null providers pass through
    // and fail later when injectMembers calls them.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(TocFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each provider is queried per injection; TocFragment relies on both fields being set before
    // onViewCreated and setUserVisibleHint use them.
    instance.store = storeProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static MembersInjector<TocFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    return new TocFragment_MembersInjector(supertypeInjector, storeProvider, analyticsProvider);
  }
}
