/*
 * Dagger component for analytics only, wiring ApplicationModule and PersistenceModule singletons
 * into an AnalyticsManager through inject.
 */
package com.zenvinor.android.di;

import com.zenvinor.android.analytics.AnalyticsManager;

import dagger.Component;

import javax.inject.Singleton;

@Component(
        modules = {
                ApplicationModule.class,
                PersistenceModule.class
        }
)
@Singleton
public interface AnalyticsComponent {
    void inject(AnalyticsManager manager);
}
