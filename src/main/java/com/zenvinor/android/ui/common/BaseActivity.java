/*
 * Common base for app activities, handling analytics, phone orientation, offline state and two
 * app-wide broadcasts. onCreate builds the analytics manager and sends a screen view tagged with
 * network type and account mode, and every tracking call depends on that having run. Each onResume
 * records a start time, and onPause sends the elapsed time as user timing. The offline flag
 * survives recreation through saved state, is set by an OFFLINE_ACTION broadcast, and is cleared
 * through retryNetwork when the activity resumes with a network. Receivers live only from onStart
 * to onStop, so only started activities react.
 */
package com.zenvinor.android.ui.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.CallSuper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.util.ApiUtils;
import com.urbanairship.google.PlayServicesUtils;

public class BaseActivity extends AppCompatActivity {

    private static final String STATE_OFFLINE_MODE = "BaseActivity.state_offline_mode";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final int RESULT_MODIFIED = 4605;
    public static final int RESULT_NETWORK_ERROR = 1693;
    public static final String OFFLINE_ACTION = "com.zenvinor.android.OFFLINE";
    public static final String UNSUPPORTED_ACTION = "com.zenvinor.android.UNSUPPORTED";

    /**
     * Null until onCreate, so a tracking or getTracker call made before then throws.
     */
    private AnalyticsManager analytics;
    /**
     * Set on each onResume and still 0 before the first one, so a timing read earlier counts from
     * boot.
     */
    long startTime;
    private boolean mOffline = false;
    /**
     * Receives local broadcasts only. It goes through setOfflineMode, so subclass overrides run as
     * well.
     */
    BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setOfflineMode(true);
        }
    };
    /**
     * ApiVersionService finds the site unsupported; the shown activity gives the dialog a window.
     */
    BroadcastReceiver unsupportedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ApiUtils.showDialog(BaseActivity.this);
        }
    };

    public void trackEvent(String category, String action) {
        analytics.trackEvent(category, action);
    }

    public void trackEvent(String category, String action, String value) {
        analytics.trackEvent(category, action, value);
    }

    public void trackScreen(String screenName) {
        analytics.trackScreen(screenName);
    }

    private void trackUserTiming() {
        trackUserTiming(getUserTiming());
    }

    private void trackUserTiming(long timingInMs) {
        analytics.trackUserTiming(timingInMs);
    }

    public void trackUserTiming(String screenName, long timingInMs, String category, String dimension) {
        analytics.trackUserTiming(screenName, timingInMs, category, dimension);
    }

    /**
     * elapsedRealtime keeps counting during sleep and ignores wall-clock changes. For example, a
     * resume at 5000 ms and a pause at 12000 ms give 7000.
     */
    public long getUserTiming() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    public Tracker getTracker() {
        return analytics.getTracker();
    }

    public ZenvinorApp getApp() {
        return (ZenvinorApp) getApplication();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrientation();
        // analytics must be assigned before getTracker is used below. Custom dimension 2 carries
        // the network type and dimension 1 the account mode.
        analytics = AnalyticsManager.getInstance(this);
        getTracker().send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(2, ApiUtils.getNetworkType(this))
                .setCustomDimension(1, getApp().getDatastore().inTryTheAppMode() ? "Trial" : "Registered")
                .build());
        // A fresh start begins online, while a recreated activity restores the flag it saved.
        if (savedInstanceState == null) {
            mOffline = false;
        } else {
            mOffline = savedInstanceState.getBoolean(STATE_OFFLINE_MODE, false);
        }
    }

    protected void setOrientation() {
        // Phones are locked to portrait. Tablets, and intents whose string form contains one of
        // the three listed activity names, keep free rotation.
        if (!ZenvinorApp.isTablet()
                && !getIntent().toString().contains("VideoOverviewActivity")
                && !getIntent().toString().contains("CourseOverviewActivity")
                && !getIntent().toString().contains("CoursePlayerActivity")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void disableScreenshot (Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_OFFLINE_MODE, mOffline);
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error also shows the
     * resolution dialog before false is returned.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PlayServicesUtils.isGooglePlayStoreAvailable()) {
            PlayServicesUtils.handleAnyPlayServicesError(this);
        }
        // Registered here and unregistered in onStop, so broadcasts sent while the activity is
        // stopped are not seen.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(offlineReceiver, new IntentFilter(BaseActivity.OFFLINE_ACTION));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(unsupportedReceiver, new IntentFilter(BaseActivity.UNSUPPORTED_ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unsupportedReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = SystemClock.elapsedRealtime();
        // Retries only when this activity was marked offline, a network is available and the
        // app-wide offline mode is off.
        if (!ApiUtils.inOfflineMode() && ApiUtils.isNetworkAvailable(this) && mOffline) {
            retryNetwork();
        }
    }

    /**
     * Overrides must call super, or mOffline, the saved state and inOfflineMode fall out of step.
     */
    @CallSuper
    protected void setOfflineMode (boolean offlineMode) {
        mOffline = offlineMode;
    }

    /**
     * The base version only clears the flag, and subclasses can override it to reload their data.
     */
    protected void retryNetwork() {
        mOffline = false;
    }

    protected boolean inOfflineMode() {
        return mOffline;
    }

    /**
     * Reports the time since the last onResume as user timing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        trackUserTiming();
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }
}
