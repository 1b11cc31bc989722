/*
 * Storage and URL-building side of SSO sign-in, which reports back through the registered
 * presenter.
 */
package com.zenvinor.android.ui.signin;

public interface SSOSigninInteractor {
	void storeToken(String token);

	void setPresenter(SSOSigninPresenter ssoSigninPresenter);

	void retrieveUrl();
}
