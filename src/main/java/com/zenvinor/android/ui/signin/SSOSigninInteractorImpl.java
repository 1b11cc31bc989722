/*
 * Saves the SSO token to the Datastore and builds the embedded-browser login URL from the stored
 * base URL. It hands that URL to the presenter set through setPresenter.
 */
package com.zenvinor.android.ui.signin;

import com.zenvinor.android.persistence.prefs.Datastore;

public class SSOSigninInteractorImpl implements SSOSigninInteractor {

	private static final String APPEND_TO_URL = "auth/login?uimode=embedded_browser";
	private SSOSigninPresenter presenter;
	private Datastore datastore;

	public SSOSigninInteractorImpl(Datastore datastore) {
		this.datastore = datastore;
	}

	@Override public void storeToken(String token) {
		datastore.saveAuthToken(token);
	}

	@Override public void setPresenter(SSOSigninPresenter presenter) {
		this.presenter = presenter;
	}

	@Override public void retrieveUrl() {
		// setPresenter must have run first. The suffix has no leading slash, so a base ending in
		// 'learner/' gives 'learner/auth/login?uimode=embedded_browser'.
		String url = datastore.getSkillportUrl() + APPEND_TO_URL;
		presenter.handleUrlRetrieved(url);
	}
}
