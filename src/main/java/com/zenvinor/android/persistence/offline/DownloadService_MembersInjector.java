/*
 * Sets DownloadService's injected fields. injectMembers runs the IntentService injector first,
 * then takes one instance from each provider and assigns analytics, api and data directly, which
 * needs those fields to be non-private.
 */
package com.zenvinor.android.persistence.offline;

import android.app.IntentService;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<AnalyticsManager> analyticsProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> dataProvider;

  public DownloadService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> dataProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is
    // accepted and fails with a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(DownloadService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so any IntentService members are set before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);
    // get() is called once per field on each injection, so the provider decides whether instances
    // are shared.
    instance.analytics = analyticsProvider.get();
    instance.api = apiProvider.get();
    instance.data = dataProvider.get();
  }

  /**
   * Static factory that does the same as calling the constructor.
   */
  public static MembersInjector<DownloadService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<AnalyticsManager> analyticsProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<Datastore> dataProvider) {
    return new DownloadService_MembersInjector(
        supertypeInjector, analyticsProvider, apiProvider, dataProvider);
  }
}
