// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics for Android): keeps every hit it is sent in memory, no network.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Hit parameter of the screen name; set from {@link #setScreenName(String)} on later hits. */
    static final String SCREEN_NAME = "&cd";

    private final String mTrackingId;
    private final List<Map<String, String>> mHits = Collections.synchronizedList(new ArrayList<>());
    private String mScreenName;
    private boolean mAdvertisingIdCollection;
    private boolean mAutoActivityTracking;
    private boolean mExceptionReporting;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        mAdvertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        mAutoActivityTracking = enabled;
    }

    public void enableExceptionReporting(boolean enabled) {
        mExceptionReporting = enabled;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * Records a copy of the hit, with the current screen name added unless the hit names one.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (mScreenName != null && !hit.containsKey(SCREEN_NAME)) {
            hit.put(SCREEN_NAME, mScreenName);
        }
        mHits.add(Collections.unmodifiableMap(hit));
    }

    /**
     * The hits sent so far, oldest first (for tests; the real library has no such list).
     */
    public List<Map<String, String>> getSentHits() {
        synchronized (mHits) {
            return new ArrayList<>(mHits);
        }
    }
}
