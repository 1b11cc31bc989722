/*
 * Dagger factory that obtains GoogleAnalytics from its provider and hands it to
 * ApplicationModule.providesTracker on each get, rejecting a null Tracker with a
 * NullPointerException. DaggerAnalyticsComponent wraps it in a ScopedProvider, so there one
 * Tracker is created and reused.
 */
package com.zenvinor.android.di;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesTrackerFactory implements Factory<Tracker> {
  private final ApplicationModule module;
  private final Provider<GoogleAnalytics> analyticsProvider;

  public ApplicationModule_ProvidesTrackerFactory(ApplicationModule module,
      Provider<GoogleAnalytics> analyticsProvider) {  
    assert module != null;
    this.module = module;
    // A null provider only fails here when assertions are enabled; otherwise the failure shows up
    // in get.
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Tracker get() {  
    Tracker provided = module.providesTracker(analyticsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(ApplicationModule module,
      Provider<GoogleAnalytics> analyticsProvider) {  
    return new ApplicationModule_ProvidesTrackerFactory(module, analyticsProvider);
  }
}
