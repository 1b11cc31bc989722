/*
 * Base dialog fragment that gives fragments the same analytics helpers as the activities. onCreate
 * creates the analytics manager, onResume stamps a start time and onPause reports the elapsed time
 * as user timing. When the fragment is shown as a dialog, it sizes the dialog once its view
 * exists, and onBackPressed lets a host activity offer back presses to it first.
 */
package com.zenvinor.android.ui.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.util.UiUtils;

public class BaseFragment extends DialogFragment {

    public static final String ARGS_DIALOG_CREATED_FROM_OTHER_DIALOG = "args_child_dialog";

    /**
     * Set in onCreate, so the tracking methods need that to have run.
     */
    private AnalyticsManager analytics;

    /**
     * Stamped in onResume; getUserTiming measures from it with elapsedRealtime.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        analytics = AnalyticsManager.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // getDialog is null when the fragment is embedded rather than shown as a dialog, so sizing
        // runs only in the dialog case.
        if (getDialog() != null) {
            UiUtils.setDialogDimensions(getActivity(), getDialog());
        }
    }

    public void trackEvent(String category, String action) {
        analytics.trackEvent(category, action);
    }

    public void trackEvent(String category, String action, String label) {
        analytics.trackEvent(category, action, label);
    }

    public void trackScreen(String name) {
        analytics.trackScreen(name);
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

    public long getUserTiming() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onPause() {
        super.onPause();
        trackUserTiming();
    }

    /**
     * Called by an activity when a back button is pressed
     * making it possible for Fragments to handle a back press.
     *
     * @return - true if Fragment has handled the back button pressed,
     * otherwise it will return false and allow the hosting Activity to handle it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }
}
