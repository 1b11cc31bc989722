package com.zenvinor.android.ui.signin;

/**
 * View interface used by {@link SkillportSigninPresenter}
 */
public interface SkillportSigninView {

    /**
     * Request view to hide the skillport invalid warning message
     */
    void hideInvalidUrlError();

    /**
     * Notify user that skillport has been confirmed valid and can be used
     *
     * @param url the url that has been confirmed valid
     * @param sso true if skillport uses single sign-on
     */
    void onValidSkillportConfirmed(String url, boolean sso);

    /**
     * Notify user that skillport has been validated successfully
     *
     * @param url the url that has been validated
     */
    void onSkillportValidated(String url);

    /**
     * Notify user that skillport is invalid if it returns specific errors
     *
     * @param invalidUrl the url that has been invalid
     */
    void onSkillportInvalid(String invalidUrl);

    /**
     * Notify user to check her network connection if unable to reach a server.
     */
    void onNetworkError();

}
