/*
 * Mediates between the SSO view and the interactor. onCreate asks the interactor for the URL and
 * forwards the result to the view, and navigation URLs are scanned for a token that is stored and
 * then reported as success. The constructor registers this presenter with the interactor, so
 * interactor callbacks work from then on.
 */
package com.zenvinor.android.ui.signin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SSOSigninPresenterImpl implements SSOSigninPresenter {

	private SSOSigninView view;
	private SSOSigninInteractor interactor;

	public SSOSigninPresenterImpl(SSOSigninView view, SSOSigninInteractor interactor) {
		this.view = view;
		this.interactor = interactor;
		this.interactor.setPresenter(this);
	}

	@Override public void checkUrlForToken(String url) {
		if(url.startsWith("intent://")) {
			String token;
			Pattern tokenRegex = Pattern.compile("token=[a-zA-Z0-9-]*");
			Matcher match = tokenRegex.matcher(url);
			while (match.find()) {
				token = match.group();
				token = token.replaceAll("token=", "");
				if(token != null && token.length() > 0) {
					interactor.storeToken(token);
					view.onSigninSuccessful(token);
					return;
				}
			}
		}
	}

	@Override public void handleUrlRetrieved(String url) {
		view.onUrlRetrieved(url);
	}

	@Override public void onCreate() {
		interactor.retrieveUrl();
	}
}
