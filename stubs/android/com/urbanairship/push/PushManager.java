// Stand-in for com.urbanairship.push.PushManager (Urban Airship Android SDK): push on/off and channel tags, kept in the app's preferences.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Also names the broadcasts that {@link BaseIntentReceiver} turns into callbacks; a push is
 * delivered by sending one of the ACTION_* intents with the push bundle in
 * {@link #EXTRA_PUSH_MESSAGE_BUNDLE}.
 */
public class PushManager {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";

    /** Bundle: the push's extras. */
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    /** int: id of the notification posted for the push. */
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";

    private static final String PREFS = "com.urbanairship.push";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_PUSH_ENABLED = "push_enabled";

    private final SharedPreferences mPrefs;

    public PushManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return a copy of the channel's tags, free to change and pass to {@link #setTags(Set)}
     */
    public Set<String> getTags() {
        return new HashSet<>(mPrefs.getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    public void setTags(Set<String> tags) {
        mPrefs.edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
    }

    public boolean isPushEnabled() {
        return mPrefs.getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setPushEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }
}
