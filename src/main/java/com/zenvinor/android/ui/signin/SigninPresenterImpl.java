/*
 * Sits between a SigninView and a SigninInteractor. It forwards credentials to the interactor and
 * maps each reported outcome to one view method. A non-null token is stored through the interactor
 * before the view hears that sign-in is complete.
 */
package com.zenvinor.android.ui.signin;

public class SigninPresenterImpl implements SigninPresenter {

    private SigninView view;
    private SigninInteractor interactor;

    public SigninPresenterImpl(SigninView view, SigninInteractor interactor){
        this.interactor = interactor;
        this.view = view;
        // Registering here means the interactor has a callback target before any
        // validateCredentials call.
        interactor.setPresenter(this);
    }

    @Override
    public void validateCredentials(String username, String password) {
        interactor.attemptSignin(username, password);
    }

    @Override
    public void forgotPassword() {
        view.onForgotPassword();
    }

    @Override
    public void handleAuthToken(String token) {
        // A null token is shown as invalid credentials even though the request itself succeeded.
        if (tokenIsValid(token)){
            // The token is persisted before onSigninComplete, so whatever the view does next can
            // already rely on the stored token.
            interactor.persistToken(token);
            view.removeCredentialsError();
            view.onSigninComplete();
        }else{
            view.onInvalidCredentials();
        }
    }

    @Override
    public void handleInvalidCredentials() {
        view.onInvalidCredentials();
    }

    @Override
    public void handlePasswordExpiredSkillport() {
        view.onPasswordExpiredSkillport();
    }

    @Override
    public void handleAccountInaccessibleSkillport() {
        view.onAccountInaccessibleSkillport();
    }

    @Override
    public void handleSigninNetworkError() {
        view.onNetworkError();
    }

    @Override
    public void teardown() {
        interactor.teardown();
    }

    /**
     * Only null is rejected, so an empty string passes as valid.
     */
    private boolean tokenIsValid(String token){
        return token != null;
    }

    /**
     * Replaces the view, and later interactor callbacks go to the new one.
     */
    @Override
    public void setView(SigninView view) {
        this.view = view;
    }
}
