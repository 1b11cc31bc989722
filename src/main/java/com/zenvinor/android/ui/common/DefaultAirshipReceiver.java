package com.zenvinor.android.ui.common;

import android.content.Context;

import com.zenvinor.android.util.LogUtils;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

/**
 * The app's push receiver with the default behaviour: events are logged, and a tapped
 * notification opens the app. Subclasses take over the pushes they know.
 */
public class DefaultAirshipReceiver extends BaseIntentReceiver {
    private static final String TAG = DefaultAirshipReceiver.class.getSimpleName();

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
        LogUtils.log(TAG + ": push received, notification " + notificationId);
    }

    /**
     * @return false, so that the app is opened
     */
    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        return false;
    }
}
