/*
 * Sends debug messages to Log.d, and errors with their throwable to Log.e, both under one fixed
 * tag.
 */
package com.zenvinor.android.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "zenvinor_debug";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Throwable t){
        Log.e(TAG, message, t);
    }
}
