/*
 * Callbacks the SSO presenter uses to load the start URL and to report a received token.
 */
package com.zenvinor.android.ui.signin;

public interface SSOSigninView {
	void onSigninSuccessful(String token);

	void onUrlRetrieved(String url);
}
