/*
 * Produces the AnalyticsManager for injection: get() resolves a Context through the context
 * provider, passes it to the module's providesManager and throws a NullPointerException if the
 * module returns null.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.zenvinor.android.analytics.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls providesManager on every get(); the module itself hands back AnalyticsManager's single instance.
 */
public final class ApplicationModule_ProvidesManagerFactory implements Factory<AnalyticsManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidesManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsManager get() {  
    // The context provider is asked on every call, before the module runs.
    AnalyticsManager provided = module.providesManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point a component uses to wire this factory to its module and its context
   * provider.
   */
  public static Factory<AnalyticsManager> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvidesManagerFactory(module, contextProvider);
  }
}
