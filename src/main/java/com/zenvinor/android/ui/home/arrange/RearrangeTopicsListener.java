/*
 * Callback with a single notification that topics were rearranged.
 */
package com.zenvinor.android.ui.home.arrange;

public interface RearrangeTopicsListener {

    void onTopicsRearranged();

}
