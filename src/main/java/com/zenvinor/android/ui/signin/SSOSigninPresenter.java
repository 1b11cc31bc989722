/*
 * Presenter contract that ties the SSO WebView to token storage and start-URL retrieval.
 */
package com.zenvinor.android.ui.signin;

public interface SSOSigninPresenter {
	void checkUrlForToken(String url);

	void handleUrlRetrieved(String url);

	void onCreate();
}
