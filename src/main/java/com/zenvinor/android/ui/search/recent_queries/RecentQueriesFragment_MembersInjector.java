/*
 * Dagger members injector for RecentQueriesFragment. It first fills the fields BaseFragment
 * declares, then sets the fragment's store from the Datastore provider. create builds one from
 * those two dependencies.
 */
package com.zenvinor.android.ui.search.recent_queries;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentQueriesFragment_MembersInjector implements MembersInjector<RecentQueriesFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<Datastore> storeProvider;

  public RecentQueriesFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector, Provider<Datastore> storeProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(RecentQueriesFragment instance) {
    // Fails fast rather than injecting into nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    // store is package-private, which lets this same-package class assign it; each injection asks
    // the provider again.
    instance.store = storeProvider.get();
  }

  public static MembersInjector<RecentQueriesFragment> create(
      MembersInjector<BaseFragment> supertypeInjector, Provider<Datastore> storeProvider) {
    return new RecentQueriesFragment_MembersInjector(supertypeInjector, storeProvider);
  }
}
