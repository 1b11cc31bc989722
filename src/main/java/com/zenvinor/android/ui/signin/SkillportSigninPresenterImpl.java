/*
 * Passes the skillport string the user entered to the interactor and sends the interactor's
 * results back to the view. The presenter holds only these two references and keeps no state of
 * its own. Each validate or confirm request goes out to the interactor, and each outcome returns
 * through a matching handle method.
 */
package com.zenvinor.android.ui.signin;

/**
 * Presenter implementation for the skillport sign-in screen.
 */
public class SkillportSigninPresenterImpl implements SkillportSigninPresenter {

    private SkillportSigninView view;
    private SkillportSigninInteractor interactor;

    /**
     * Constructor
     *
     * @param view the view that shows user for input
     * @param interactor worker to validate skillport service
     */
    public SkillportSigninPresenterImpl(SkillportSigninView view,
                                        SkillportSigninInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
        // Registers this presenter with the interactor so that results can come back through the
        // handle methods below to the view.
        this.interactor.setPresenter(this);
    }

    @Override
    public void validateSkillport(String skillport) {
        interactor.requestSkillportValidation(skillport);
    }

    @Override
    public void confirmSkillport(String skillport) {
        interactor.requestConfirmSkillport(skillport);
    }

    @Override
    public void hideInvalidUrlError() {
        view.hideInvalidUrlError();
    }

    @Override
    public void handleConfirmedSkillport(String skillport, boolean sso) {
        view.onValidSkillportConfirmed(skillport, sso);
    }

    @Override
    public void handleValidSkillport(String skillport) {
        view.onSkillportValidated(skillport);
    }

    @Override
    public void handleNetworkError() {
        view.onNetworkError();
    }

    @Override
    public void handleInvalidSkillport(String s) {
        view.onSkillportInvalid(s);
    }
}
