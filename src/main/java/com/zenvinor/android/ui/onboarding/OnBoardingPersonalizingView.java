/*
 * Screen callbacks for progress, completion, finishing and network failure during personalizing.
 */
package com.zenvinor.android.ui.onboarding;

public interface OnBoardingPersonalizingView {
    void onPersonalizingStart();
    void onPersonalizingComplete();
    void onDone();
    void onNetworkError();
}
