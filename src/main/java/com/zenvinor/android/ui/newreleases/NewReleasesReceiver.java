/*
 * Handles Airship push messages for new releases, and does nothing unless both a user name and an
 * auth token are stored. When a notification is opened, its "type" extra picks the screen: a
 * new-interest push opens the new-topics screen and a new-content push opens the new-assets
 * screen. Each one opens on top of a fresh home screen, so Back leads there. A missing or unknown
 * type goes to the default receiver handling.
 */
package com.zenvinor.android.ui.newreleases;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.DefaultAirshipReceiver;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.newreleases.assets.NewAssetsActivity;
import com.zenvinor.android.ui.newreleases.topics.NewTopicsActivity;
import com.urbanairship.push.PushMessage;

public class NewReleasesReceiver extends DefaultAirshipReceiver {

    /**
     * The push bundle key whose value, compared with ID_INTEREST and ID_CONTENT, picks the screen
     * to open.
     */
    public static final String KEY_PUSH_ID = "type";
    public static final String ID_INTEREST = "NewInterest";
    public static final String ID_CONTENT = "NewContent";

    @Override
    protected boolean onNotificationOpened(
            @NonNull Context context, @NonNull PushMessage pushMessage, int notificationId) {
        boolean handled;

        Datastore store = ZenvinorApp.injector().dataStore();
        // If either value is empty, no new-release screen is opened and the default handling
        // decides the result.
        if (TextUtils.isEmpty(store.getUserName()) || TextUtils.isEmpty(store.getAuthToken())) {
            return super.onNotificationOpened(context, pushMessage, notificationId);
        }
        String pushId = pushMessage.getPushBundle().getString(KEY_PUSH_ID);
        // A push with no type extra goes to the default handling; checking for null first also
        // keeps the equals calls below from throwing.
        if (pushId == null) {
            handled = super.onNotificationOpened(context, pushMessage, notificationId);
        } else if (pushId.equals(ID_INTEREST)) {
            startFromNotification(context, NewTopicsActivity.startFromReceiverIntent(context));
            handled = true;
        } else if (pushId.equals(ID_CONTENT)) {
            startFromNotification(context, NewAssetsActivity.startFromReceiverIntent(context));
            handled = true;
        } else {
            handled = super.onNotificationOpened(context, pushMessage, notificationId);
        }
        return handled;
    }

    private void startFromNotification(Context context, Intent intent) {
        Intent homeIntent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP brings
        // back a home screen already in the task and drops whatever sits above it.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Array order is back-stack order: home first, then the target, so the target shows and
        // home sits beneath it.
        Intent[] intents = {homeIntent, intent};
        context.startActivities(intents);
    }

    // Pushes are only processed while a user is signed in
    @Override
    public void onReceive(Context context, Intent intent) {
        Datastore store = ZenvinorApp.injector().dataStore();
        if (!TextUtils.isEmpty(store.getUserName()) && !TextUtils.isEmpty(store.getAuthToken())) {
            super.onReceive(context, intent);
        }
    }
}
