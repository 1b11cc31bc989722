// Stand-in for com.urbanairship.push.PushMessage (Urban Airship Android SDK): a received push, wrapping its extras bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle == null ? new Bundle() : pushBundle;
    }

    /**
     * @return the push's extras, e.g. the app's "type" key
     */
    public Bundle getPushBundle() {
        return mPushBundle;
    }
}
