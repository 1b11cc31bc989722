/*
 * Username and password sign-in screen. The fragment injects its presenter and Datastore in
 * onCreate, binds the views in onViewCreated, and starts validation from the button, the
 * keyboard's Done action or a restored in-progress state. The presenter answers through the
 * SigninView callbacks, which lock the inputs while a request runs and unlock them with an error
 * on failure. Progress is mirrored to the host activity through SigninViewChangeListener, and the
 * disabled state of the username text doubles as the saved signing-in flag.
 */
package com.zenvinor.android.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.zenvinor.android.R;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.signin.DaggerSigninComponent;
import com.zenvinor.android.di.signin.SigninModule;
import com.zenvinor.android.holdr.Holdr_FragmentSignin;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.util.UiUtils;

import javax.inject.Inject;

public class SigninFragment extends BaseFragment
	implements SigninView, View.OnClickListener, TextWatcher {

	/**
	 * Bundle key recording whether a sign-in was running when state was saved.
	 */
	private static final String STATE_SIGNING_IN = "state_signing_in";

	@Inject SigninPresenter presenter;
	@Inject Datastore store;

	/**
	 * Set only when the host activity implements the interface. Most callbacks below use it
	 * without a null check, so they need such a host.
	 */
	private SigninViewChangeListener signinViewChangeListener;
	private Holdr_FragmentSignin holdr;


	@Override public void onResume() {
		super.onResume();
		// Focus and keyboard are requested 250 ms later. isAdded skips this if the fragment was
		// detached in the meantime, because getActivity would then return null.
		holdr.signinUsernameField.postDelayed(() -> {
			if(isAdded()) {
				holdr.signinUsernameField.getEditText().requestFocus();
				InputMethodManager keyboard = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(holdr.signinUsernameField.getEditText(), 0);
			}
		}, 250);
	}


	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (getActivity() instanceof SigninViewChangeListener) {
			signinViewChangeListener = (SigninViewChangeListener)getActivity();
		}
	}

	@Override public void onDetach() {
		super.onDetach();
		signinViewChangeListener = null;
	}


	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection happens here, before onViewCreated, so presenter and store are ready for every
		// listener wired there.
		DaggerSigninComponent.builder()
			.applicationModule(new ApplicationModule(getActivity().getApplication()))
			.apiModule(new ApiModule())
			.persistenceModule(new PersistenceModule())
			.signinModule(new SigninModule(this))
			.build()
			.inject(this);
	}

	@Override @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_signin, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.holdr = new Holdr_FragmentSignin(view);
		holdr.signinButton.setOnClickListener(this);
		holdr.signinForgotPassword.setOnClickListener(this);
		// Done on the password field starts sign-in just as the button does. Returning false
		// leaves the event unconsumed.
		holdr.signinPasswordField.getEditText().setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				onSigninStarted();
				presenter.validateCredentials(holdr.signinUsernameField.getText(), holdr.signinPasswordField.getText());
			}
			return false;
		});
		holdr.signinPasswordField.getEditText().addTextChangedListener(this);
		holdr.signinUsernameField.getEditText().addTextChangedListener(this);
	}


	/**
	 * If a sign-in was running when state was saved, the lock is applied again and validation is
	 * sent again with the restored field text.
	 */
	@Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_SIGNING_IN)) {
			onSigninStarted();
			presenter.validateCredentials(holdr.signinUsernameField.getText(), holdr.signinPasswordField.getText());
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The username text is disabled only between onSigninStarted and a failure callback that
		// re-enables it.
		outState.putBoolean(STATE_SIGNING_IN, !holdr.signinUsernameText.isEnabled());
	}

	@Override public void onDestroy() {
		super.onDestroy();
		presenter.teardown();
	}

	/**
	 * Locks both inputs and the button while the presenter works. The failure callbacks undo this,
	 * and onSaveInstanceState reads the username lock.
	 */
	@Override public void onSigninStarted() {
		holdr.signinUsernameText.setEnabled(false);
		holdr.signinUsernameText.setFocusable(false);
		holdr.signinPasswordText.setEnabled(false);
		holdr.signinPasswordText.setFocusable(false);
		holdr.signinButton.setEnabled(false);
		UiUtils.hideKeyboard(getActivity());
		signinViewChangeListener.onSigninStarted();
	}

	/**
	 * Saves the entered username only when a host listener exists. The inputs are not re-enabled
	 * here.
	 */
	@Override public void onSigninComplete() {
		if(signinViewChangeListener != null) {
			store.saveUserName(holdr.signinUsernameField.getText());
			signinViewChangeListener.onSigninComplete();
		}
	}

	/**
	 * Shows errors on both fields and unlocks them. setFocusableInTouchMode(true) also makes the
	 * fields focusable again after onSigninStarted cleared that.
	 */
	@Override public void onInvalidCredentials() {
		signinViewChangeListener.onSigninFailed();
		holdr.signinPasswordField.setError(getString(R.string.signin_password_error));
		holdr.signinUsernameField.setError(getString(R.string.signin_username_error));
		holdr.signinUsernameText.setEnabled(true);
		holdr.signinUsernameText.setFocusableInTouchMode(true);
		holdr.signinPasswordText.setEnabled(true);
		holdr.signinPasswordText.setFocusableInTouchMode(true);
		holdr.signinButton.setEnabled(true);
	}

	@Override public void onPasswordExpiredSkillport() {
		signinViewChangeListener.onSigninFailed();
		holdr.signinPasswordField.setError(getString(R.string.signin_password_expired));
		holdr.signinUsernameField.setError(getString(R.string.signin_password_expired));
		holdr.signinUsernameText.setEnabled(true);
		holdr.signinUsernameText.setFocusableInTouchMode(true);
		holdr.signinPasswordText.setEnabled(true);
		holdr.signinPasswordText.setFocusableInTouchMode(true);
		holdr.signinButton.setEnabled(true);
	}

	@Override public void onAccountInaccessibleSkillport() {
		signinViewChangeListener.onSigninFailed();
		holdr.signinUsernameField.setError("");
		holdr.signinPasswordField.setError(getString(R.string.signin_account_inaccessible));
		holdr.signinUsernameText.setEnabled(true);
		holdr.signinUsernameText.setFocusableInTouchMode(true);
		holdr.signinPasswordText.setEnabled(true);
		holdr.signinPasswordText.setFocusableInTouchMode(true);
		holdr.signinButton.setEnabled(true);
	}

	@Override public void removeCredentialsError() {
		holdr.signinPasswordField.setError(null); // clear error
		holdr.signinUsernameField.setError(null); // clear error
	}

	/**
	 * Unlike the other failure callbacks, this one tells the host only after the texts are
	 * unlocked, and it also re-enables the username field itself.
	 */
	@Override public void onNetworkError() {
		holdr.signinPasswordField.setError(getString(R.string.signin_skillport_network_error));
		holdr.signinUsernameField.setError("");
		holdr.signinUsernameText.setEnabled(true);
		holdr.signinUsernameText.setFocusableInTouchMode(true);
		holdr.signinPasswordText.setEnabled(true);
		holdr.signinPasswordText.setFocusableInTouchMode(true);
		signinViewChangeListener.onSigninFailed();
		holdr.signinButton.setEnabled(true);
		holdr.signinUsernameField.setEnabled(true);
	}

	@Override public void onForgotPassword() {
		// With no stored base URL, no browser is opened. Otherwise '/rapi/learner/' is swapped for
		// '/mobilelogin.html', so 'x/rapi/learner/' becomes 'x/mobilelogin.html', and a base
		// without that segment is opened unchanged.
		String skillportUrl = store.getSkillportUrl();
		if (skillportUrl == null) {
			return;
		}
		String url = skillportUrl.replace("/rapi/learner/", "/mobilelogin.html");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override public void onClick(View view) {
		if (view.getId() == R.id.signin_button) {
			onSigninStarted();
			presenter.validateCredentials(holdr.signinUsernameField.getText(), holdr.signinPasswordField.getText());
		} else if (view.getId() == R.id.signin_forgot_password) {
			presenter.forgotPassword();
		}
	}

	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Sign-in is possible only while both fields are non-empty. Any edit also clears the errors
	 * left by a failed attempt.
	 */
	@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
		if ( !holdr.signinUsernameField.isEmpty() && !holdr.signinPasswordField.isEmpty() ) {
			holdr.signinButton.setEnabled(true);
		} else {
			holdr.signinButton.setEnabled(false);
		}
		holdr.signinUsernameField.setError(null); // clear error
		holdr.signinPasswordField.setError(null); // clear error
	}

	@Override public void afterTextChanged(Editable s) {
	}
}
