// Stand-in for com.urbanairship.push.BaseIntentReceiver (Urban Airship Android SDK): turns the library's push broadcasts into callbacks.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the {@link PushManager} ACTION_* broadcasts:
 * <ul>
 * <li>CHANNEL_UPDATED: {@link #onChannelRegistrationFailed} when EXTRA_ERROR is true, otherwise
 * {@link #onChannelRegistrationSucceeded} with EXTRA_CHANNEL_ID;</li>
 * <li>RECEIVED: {@link #onPushReceived} when EXTRA_NOTIFICATION_ID is present, otherwise
 * {@link #onBackgroundPushReceived};</li>
 * <li>OPENED: {@link #onNotificationActionOpened} when EXTRA_NOTIFICATION_BUTTON_ID is present,
 * otherwise {@link #onNotificationOpened}. When the callback returns false (and, for a button, the
 * button is a foreground one) the app's launch activity is started;</li>
 * <li>DISMISSED: nothing.</li>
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
            case PushManager.ACTION_CHANNEL_UPDATED:
                if (intent.getBooleanExtra(PushManager.EXTRA_ERROR, false)) {
                    onChannelRegistrationFailed(context);
                } else {
                    onChannelRegistrationSucceeded(context, intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID));
                }
                break;
            case PushManager.ACTION_PUSH_RECEIVED:
                if (intent.hasExtra(PushManager.EXTRA_NOTIFICATION_ID)) {
                    onPushReceived(context, message, notificationId);
                } else {
                    onBackgroundPushReceived(context, message);
                }
                break;
            case PushManager.ACTION_NOTIFICATION_OPENED:
                boolean handled;
                boolean foreground = true;
                String buttonId = intent.getStringExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_ID);
                if (buttonId != null) {
                    foreground = intent.getBooleanExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_FOREGROUND, false);
                    handled = onNotificationActionOpened(context, message, notificationId, buttonId, foreground);
                } else {
                    handled = onNotificationOpened(context, message, notificationId);
                }
                if (!handled && foreground) {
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

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    /**
     * @return true when the app handled the tap itself, false to have the app launched
     */
    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    /**
     * @return true when the app handled the tap itself, false to have the app launched
     */
    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message,
            int notificationId, String buttonId, boolean isForeground);
}
