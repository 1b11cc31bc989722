package com.zenvinor.android.ui.signin;

public interface SigninView {
    /** Used by the Presenter to provoke UI change in View **/
    void onSigninStarted();
    void onSigninComplete();
    void onInvalidCredentials();
    void onPasswordExpiredSkillport();
    void onAccountInaccessibleSkillport();
    void onNetworkError();
    void onForgotPassword();
    void removeCredentialsError();
}
