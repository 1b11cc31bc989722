/*
 * Fills the injected fields of a SearchContainerFragment. injectMembers runs the BaseFragment
 * injector first, then takes one value from each provider and writes it into the fragment's
 * analytics and store fields. The constructor and the static create factory only capture the three
 * collaborators, and the asserts reject nulls only when assertions are enabled.
 */
package com.zenvinor.android.ui.search;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchContainerFragment_MembersInjector implements MembersInjector<SearchContainerFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<Datastore> storeProvider;

  public SearchContainerFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<AnalyticsManager> analyticsProvider, Provider<Datastore> storeProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(SearchContainerFragment instance) {
    // A null fragment fails with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment's own fields are set before this class's fields.
    supertypeInjector.injectMembers(instance);
    instance.analytics = analyticsProvider.get();
    instance.store = storeProvider.get();
  }

  public static MembersInjector<SearchContainerFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<AnalyticsManager> analyticsProvider, Provider<Datastore> storeProvider) {  
      return new SearchContainerFragment_MembersInjector(supertypeInjector, analyticsProvider, storeProvider);
  }
}
