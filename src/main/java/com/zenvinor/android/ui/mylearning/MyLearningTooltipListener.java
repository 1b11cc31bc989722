package com.zenvinor.android.ui.mylearning;

import android.view.View;

/**
 * Callbacks used when interacting with dummy items inside the My Learning fragment in Try The App mode
 */
public interface MyLearningTooltipListener {

    /**
     * Called in place of opening a set in try-the-app mode.
     */
    void onSetClickedInTryTheApp(View v);

    /**
     * Called in place of creating a set in try-the-app mode.
     */
    void onCreateSetClickedInTryTheApp(View v);
}
