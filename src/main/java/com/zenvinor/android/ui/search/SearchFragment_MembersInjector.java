/*
 * Fills the injected fields of a SearchFragment. injectMembers runs the AssetBinFragment injector
 * first, then takes one value from each of three providers for the presenter, analytics and store
 * fields. The constructor and the static create factory only capture the four collaborators, and
 * the asserts check for null only when assertions are enabled. SearchFragment itself calls inject
 * on a freshly built DaggerSearchComponent in onCreate, which is where the presenter, analytics
 * and store fields get their values.
 */
package com.zenvinor.android.ui.search;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinFragment;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final MembersInjector<AssetBinFragment> supertypeInjector;
  private final Provider<SearchPresenter> presenterProvider;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<Datastore> storeProvider;

  public SearchFragment_MembersInjector(MembersInjector<AssetBinFragment> supertypeInjector, Provider<SearchPresenter> presenterProvider, Provider<AnalyticsManager> analyticsProvider, Provider<Datastore> storeProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // A null fragment fails with a NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class fields are filled first, then this class's fields.
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call asks the provider again, so the provider decides whether a presenter
    // is shared or new.
    instance.presenter = presenterProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.store = storeProvider.get();
  }

  public static MembersInjector<SearchFragment> create(MembersInjector<AssetBinFragment> supertypeInjector, Provider<SearchPresenter> presenterProvider, Provider<AnalyticsManager> analyticsProvider, Provider<Datastore> storeProvider) {  
      return new SearchFragment_MembersInjector(supertypeInjector, presenterProvider, analyticsProvider, storeProvider);
  }
}
