// Stand-in for com.lanlaza.nexplayerengine.NexLog (NexPlayer engine): debug logging through android.util.Log.
package com.lanlaza.nexplayerengine;

import android.util.Log;

public class NexLog {
    private NexLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
