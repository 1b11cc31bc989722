package com.zenvinor.android;

import android.app.Application;

import com.zenvinor.android.di.ApplicationComponent;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.urbanairship.UAirship;

import javax.inject.Inject;

/**
 * The application: builds the app-wide component that activities, fragments and services inject
 * from, reads whether this is a tablet, and starts the push library.
 */
public class ZenvinorApp extends Application {
    private static ApplicationComponent sInjector;
    private static boolean sIsTablet;

    @Inject Datastore store;

    @Override
    public void onCreate() {
        super.onCreate();
        sIsTablet = getResources().getBoolean(R.bool.isTablet);
        sInjector = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        sInjector.inject(this);
        UAirship.takeOff(this);
    }

    public static ApplicationComponent injector() {
        return sInjector;
    }

    public static boolean isTablet() {
        return sIsTablet;
    }

    public Datastore getDatastore() {
        return store;
    }
}
