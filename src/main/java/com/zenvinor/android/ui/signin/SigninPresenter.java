/*
 * Contract for the sign-in presenter: actions coming from the view, and the callbacks the
 * interactor uses to report each sign-in outcome.
 */
package com.zenvinor.android.ui.signin;

import com.zenvinor.android.ui.common.mvp.BasePresenter;

public interface SigninPresenter extends BasePresenter<SigninView> {
    void validateCredentials(String username, String password);
    void forgotPassword();
    /**
     * Lets the view stop in-flight work; the implementation delegates this to the interactor.
     */
    void teardown();

    // Interactor Responses
    void handleAuthToken(String token);
    void handleInvalidCredentials();
    void handlePasswordExpiredSkillport();
    void handleAccountInaccessibleSkillport();
    void handleSigninNetworkError();
}
