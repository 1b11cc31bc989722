/*
 * Runs the sign-in request and turns its outcome into presenter callbacks. The class is its own
 * RxJava observer, so each login observable it subscribes to reports back through onNext and
 * onError. setPresenter must be called before attemptSignin, because both callbacks use the
 * presenter without a null check. teardown ends the most recent subscription. persistToken is the
 * presenter's way to store a token it has accepted.
 */
package com.zenvinor.android.ui.signin;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.response.LoginResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;

import retrofit.RetrofitError;

import rx.Observer;
import rx.Subscription;

public class SigninInteractorImpl implements SigninInteractor, Observer<LoginResponse> {

    private SigninPresenter presenter;
    private Datastore store;
    private Subscription sub;
    private ZenvinorApi api;

    public SigninInteractorImpl(Datastore store, ZenvinorApi api, ZenvinorEndpoint endpoint) {
        this.store = store;
        this.api = api;

        // Point API calls at the previously saved Skillport instance, if any
        if (store.getSkillportUrl() != null){
            endpoint.setUrl(store.getSkillportUrl());
        }
    }

    @Override
    public void setPresenter(SigninPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attemptSignin(String username, String password) {
        // Only the latest subscription is kept. A second call replaces the reference, so teardown
        // then unsubscribes just that one.
        sub = api.login(username, password)
                .compose(ApiUtils.applySchedulers())
                .subscribe(this);
    }

    /**
     * Left empty because the login observable's result is handled entirely in onNext.
     */
    @Override
    public void onCompleted() {}

    @Override
    public void persistToken(String token) {
        store.saveAuthToken(token);
    }

    @Override
    public void teardown() {
        // sub is null when attemptSignin has never been called.
        if (sub != null){
            sub.unsubscribe();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Mapping: a NETWORK-kind RetrofitError leads to the network-error callback. HTTP 401, 402
        // and 423 each have their own handler. Any other status, a Retrofit error without a
        // response, or a non-Retrofit throwable also falls back to the network-error callback. For
        // example, a 500 reaches handleSigninNetworkError at the else branch.
        if (e instanceof RetrofitError){
            RetrofitError error = (RetrofitError) e;
            if (error.getKind() == RetrofitError.Kind.NETWORK){
                presenter.handleSigninNetworkError();
            }else if (error.getResponse() != null){
                int status = error.getResponse().getStatus();
                if (status == 401){
                    presenter.handleInvalidCredentials();
                }else if (status == 402){
                    presenter.handlePasswordExpiredSkillport();
                }else if (status == 423){
                    presenter.handleAccountInaccessibleSkillport();
                }else{
                    presenter.handleSigninNetworkError();
                }
            }else{
                presenter.handleSigninNetworkError();
            }
        }else{
            presenter.handleSigninNetworkError();
        }
    }

    @Override
    public void onNext(LoginResponse loginResponse) {
        // The token is passed on unchecked, and the presenter decides whether it counts as valid.
        presenter.handleAuthToken(loginResponse.getAuthToken());
    }

}
