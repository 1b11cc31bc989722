/*
 * Fills the injected fields of SetContentFragment for Dagger. The AssetBinFragment members come
 * first, through the supertype injector, then datastore, api and analytics, each taken from its
 * own provider on every call. The constructor and the create factory only hold the four
 * collaborators.
 */
package com.zenvinor.android.ui.mylearning.contents;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetContentFragment_MembersInjector implements MembersInjector<SetContentFragment> {
  private final MembersInjector<AssetBinFragment> supertypeInjector;
  private final Provider<Datastore> datastoreProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<AnalyticsManager> analyticsProvider;

  public SetContentFragment_MembersInjector(
      MembersInjector<AssetBinFragment> supertypeInjector,
      Provider<Datastore> datastoreProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    // These checks reject null collaborators only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert datastoreProvider != null;
    this.datastoreProvider = datastoreProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(SetContentFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.datastore = datastoreProvider.get();
    instance.api = apiProvider.get();
    instance.analytics = analyticsProvider.get();
  }

  public static MembersInjector<SetContentFragment> create(
      MembersInjector<AssetBinFragment> supertypeInjector,
      Provider<Datastore> datastoreProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<AnalyticsManager> analyticsProvider) {
    return new SetContentFragment_MembersInjector(
        supertypeInjector, datastoreProvider, apiProvider, analyticsProvider);
  }
}
