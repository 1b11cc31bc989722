/*
 * Contract through which the fragment asks for a host to be validated or confirmed, and the
 * interactor reports results, including the SSO flag.
 */
package com.zenvinor.android.ui.signin;

public interface SkillportSigninPresenter {

    void validateSkillport(String skillport);

    void handleValidSkillport(String skillport);
    void handleInvalidSkillport(String skillport);
    void hideInvalidUrlError();

    void confirmSkillport(String skillport);
    void handleConfirmedSkillport(String skillport, boolean sso);

    void handleNetworkError();
}
