/*
 * Fills the three @Inject fields of an AnalyticsManager (tracker, store, app) from providers. The
 * constructor or create stores one provider per field, and injectMembers asks each provider for a
 * value and assigns it to the given instance.
 */
package com.zenvinor.android.analytics;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsManager_MembersInjector implements MembersInjector<AnalyticsManager> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<Datastore> storeProvider;

  private final Provider<Context> appProvider;

  /**
   * The null checks use assert, so they only take effect when the JVM runs with assertions
   * enabled.
   */
  public AnalyticsManager_MembersInjector(Provider<Tracker> trackerProvider, Provider<Datastore> storeProvider, Provider<Context> appProvider) {  
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public void injectMembers(AnalyticsManager instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() is called once per injection, in the order tracker, store, app, so the
    // instance holds whatever each provider yields at that moment.
    instance.tracker = trackerProvider.get();  
    instance.store = storeProvider.get();  
    instance.app = appProvider.get();  
  }

  public static MembersInjector<AnalyticsManager> create(Provider<Tracker> trackerProvider, Provider<Datastore> storeProvider, Provider<Context> appProvider) {  
      return new AnalyticsManager_MembersInjector(trackerProvider, storeProvider, appProvider);
  }
}
