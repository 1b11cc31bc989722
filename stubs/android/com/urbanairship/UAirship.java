// Stand-in for com.urbanairship.UAirship (Urban Airship Android SDK): the push library's entry point, without any push service or network.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sShared;

    private final Application mApplication;
    private final PushManager mPushManager;

    private UAirship(Application application) {
        mApplication = application;
        mPushManager = new PushManager(application);
    }

    /**
     * Sets up the shared instance. Later calls with the same application keep it; another
     * application object (a new process, or a new test) gets a new one.
     */
    public static synchronized void takeOff(Application application) {
        if (sShared == null || sShared.mApplication != application) {
            sShared = new UAirship(application);
        }
    }

    /**
     * @throws IllegalStateException before {@link #takeOff(Application)}
     */
    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("UAirship.takeOff must be called first");
        }
        return sShared;
    }

    /**
     * @return the application context, or null before {@link #takeOff(Application)}
     */
    public static synchronized Context getApplicationContext() {
        return sShared == null ? null : sShared.mApplication;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
