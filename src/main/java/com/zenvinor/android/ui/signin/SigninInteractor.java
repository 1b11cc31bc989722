package com.zenvinor.android.ui.signin;

import com.zenvinor.android.ui.common.mvp.BaseInteractor;

/**
 * Class for logging in a user
 */
public interface SigninInteractor extends BaseInteractor<SigninPresenter> {

	/**
	 * Attempts to login the user.
	 * @param username The user's username
	 * @param password The user's password.
	 */
	void attemptSignin(String username, String password);

	void persistToken(String token);
	void teardown();

}
