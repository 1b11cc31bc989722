/*
 * Supplies application-level objects: the application context, a pretty-printing Gson, the
 * GoogleAnalytics instance, a configured Tracker built from it, and the AnalyticsManager. The
 * Tracker depends on GoogleAnalytics, which depends on the context, so all three trace back to the
 * context held here.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvinor.android.analytics.AnalyticsManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {
    private Context mApplicationContext;

    public ApplicationModule(Context applicationContext) {
        // Keeps the application context rather than the argument itself, so passing an Activity
        // does not tie its lifetime to this module.
        mApplicationContext = applicationContext.getApplicationContext();
    }

    @Provides
    public Context provideApplicationContext() {
        return mApplicationContext;
    }

    @Provides @Singleton
    public Gson providesGson() {
        GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting();

        return gsonBuilder.create();
    }

    @Provides @Singleton
    public GoogleAnalytics providesAnalytics(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // The dispatch period is in seconds: 1800 means queued hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        return analytics;
    }

    @Provides @Singleton
    public Tracker providesTracker(GoogleAnalytics analytics) {
        Tracker tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(false);
        tracker.enableExceptionReporting(false);
        return tracker;
    }

    @Provides @Singleton
    public AnalyticsManager providesManager(Context context) {
        return AnalyticsManager.getInstance(context);
    }
}
