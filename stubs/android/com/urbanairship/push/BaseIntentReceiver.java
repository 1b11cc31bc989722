// Stand-in for com.urbanairship.push.BaseIntentReceiver (Urban Airship Android SDK): turns the library's push broadcasts into callbacks.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the {@link PushManager} ACTION_* broadcasts:
 * <ul>
 * <li>RECEIVED: {@link #onPushReceived};</li>
 * <li>OPENED: {@link #onNotificationOpened}. When it returns false the app's launch activity is
 * started.</li>
 * </ul>
 * The push comes from the EXTRA_PUSH_MESSAGE_BUNDLE bundle.
 */
public abstract class BaseIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        Bundle pushBundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE);
        PushMessage message = new PushMessage(pushBundle);
        int notificationId = intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1);

        switch (action) {
            case PushManager.ACTION_PUSH_RECEIVED:
                onPushReceived(context, message, notificationId);
                break;
            case PushManager.ACTION_NOTIFICATION_OPENED:
                if (!onNotificationOpened(context, message, notificationId)) {
                    launchApp(context);
                }
                break;
            default:
                break;
        }
    }

    private void launchApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(launch);
        }
    }

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    /**
     * @return true when the app handled the tap itself, false to have the app launched
     */
    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);
}
