/*
 * Callback that receives the new expanded state of the overview.
 */
package com.zenvinor.android.ui.common.overview;

public interface OverviewExpandedListener {
    void onExpandedChanged(boolean expanded);
}
