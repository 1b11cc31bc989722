package com.zenvinor.android.util;

/**
 * Simple Callback for async calls
 */
public interface Callback {

    /**
     * Signals that the async work has finished. It carries no result and no error.
     */
    void onComplete();

}
