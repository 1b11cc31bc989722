/*
 * Events the sign-in fragment sends to its host activity.
 */
package com.zenvinor.android.ui.signin;

public interface SigninViewChangeListener {
    void onSkillportSectionCompleted();
    void onSigninStarted();
    void onSigninFailed();
    void onSigninComplete();
    void onGotoSSO();
}
