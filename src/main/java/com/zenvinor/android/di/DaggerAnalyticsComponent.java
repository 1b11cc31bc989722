/*
 * Builds the analytics object graph and injects an AnalyticsManager from it. The Builder collects
 * the modules, the constructor calls initialize once to create the providers, and inject hands the
 * manager to a members injector that pulls the Tracker, Datastore and context. Providers are
 * created in dependency order, since each later factory is given the earlier providers.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.analytics.AnalyticsManager_MembersInjector;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAnalyticsComponent implements AnalyticsComponent {
  private Provider<Context> provideApplicationContextProvider;
  private Provider<GoogleAnalytics> providesAnalyticsProvider;
  private Provider<Tracker> providesTrackerProvider;
  private Provider<Datastore> provideDatastoreProvider;
  private MembersInjector<AnalyticsManager> analyticsManagerMembersInjector;

  private DaggerAnalyticsComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Wrapping in ScopedProvider makes the analytics, tracker and datastore single instances for
   * this component; the context provider stays unwrapped because the module returns the same field
   * every time.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule);
    this.providesAnalyticsProvider = ScopedProvider.create(ApplicationModule_ProvidesAnalyticsFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.providesTrackerProvider = ScopedProvider.create(ApplicationModule_ProvidesTrackerFactory.create(builder.applicationModule, providesAnalyticsProvider));
    this.provideDatastoreProvider = ScopedProvider.create(PersistenceModule_ProvideDatastoreFactory.create(builder.persistenceModule, provideApplicationContextProvider));
    // The injector receives providers, not values, so nothing is built until inject is first
    // called.
    this.analyticsManagerMembersInjector = AnalyticsManager_MembersInjector.create(providesTrackerProvider, provideDatastoreProvider, provideApplicationContextProvider);
  }

  @Override
  public void inject(AnalyticsManager manager) {  
    analyticsManagerMembersInjector.injectMembers(manager);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private PersistenceModule persistenceModule;
  
    private Builder() {  
    }
  
    public AnalyticsComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // PersistenceModule has a no-argument constructor, so it is created on demand, whereas
      // ApplicationModule needs a context and must be supplied.
      if (persistenceModule == null) {
        this.persistenceModule = new PersistenceModule();
      }
      return new DaggerAnalyticsComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {  
      // Null is rejected at once, so build can treat a null field as never set.
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  
    public Builder persistenceModule(PersistenceModule persistenceModule) {  
      if (persistenceModule == null) {
        throw new NullPointerException("persistenceModule");
      }
      this.persistenceModule = persistenceModule;
      return this;
    }
  }
}
