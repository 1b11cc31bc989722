package com.zenvinor.android.ui.signin;

public interface SkillportSigninInteractor {
    void setPresenter(SkillportSigninPresenter presenter);

    /**
     * Attempts to validate a user-supplied URL
     * @param url the user-supplied base URL
     */
    void requestSkillportValidation(String url);

    void requestConfirmSkillport(String skillport);
}
