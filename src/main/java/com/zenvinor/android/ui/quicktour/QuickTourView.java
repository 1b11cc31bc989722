/*
 * Callbacks the presenter invokes for try-app and sign-in button clicks.
 */
package com.zenvinor.android.ui.quicktour;

public interface QuickTourView {
    void onTryClicked();
    void onSignInClicked();
}
