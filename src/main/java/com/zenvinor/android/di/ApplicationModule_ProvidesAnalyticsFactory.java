/*
 * Produces the analytics object from a context: each get() takes the context from the context
 * provider, hands it to the module's providesAnalytics and throws instead of returning null.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls providesAnalytics on every get(); sharing depends on the ScopedProvider around this factory.
 */
public final class ApplicationModule_ProvidesAnalyticsFactory implements Factory<GoogleAnalytics> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  /**
   * The two asserts are checked only when assertions are enabled; otherwise a null argument is
   * stored and shows up as a NullPointerException on the first get().
   */
  public ApplicationModule_ProvidesAnalyticsFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAnalytics get() {  
    GoogleAnalytics provided = module.providesAnalytics(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<GoogleAnalytics> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvidesAnalyticsFactory(module, contextProvider);
  }
}
