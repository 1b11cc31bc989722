package com.zenvinor.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Utility class providing access to the main thread
 */
public class ThreadUtils {
    private static Handler mainThreadHandler;

    /** Returns a cached reference to the main thread handler */
    public static Handler getMainThreadHandler() {
        // Created on first use. Building it on the main Looper makes posts run on the main thread,
        // whichever thread calls this first.
        if(mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }

        return mainThreadHandler;
    }

    /**
     * Posts a runnable for immediate execution on the main thread.
     *
     * @param runnable Runnable to post
     */
    public static void postOnMainThread(Runnable runnable) {
        getMainThreadHandler().post(runnable);
    }

    /**
     * Posts a runnable for execution on the main thread after a designated delay.
     *
     * @param runnable Runnable to post
     * @param delay Delay, in milliseconds, for the runnable to be launched
     */
    public static void postOnMainThreadDelayed(Runnable runnable, long delay) {
        getMainThreadHandler().postDelayed(runnable, delay);
    }

    /**
     * Removes all pending posts of the given runnable from the main thread.
     *
     * @param runnable Runnable to not run
     */
    public static void removeCallbacksFromMainThread(Runnable runnable) {
        // Only posts of this exact Runnable instance are removed. An equal but separate object
        // does not match.
        getMainThreadHandler().removeCallbacks(runnable);
    }
}
