/*
 * Runs an SSO sign-in inside a WebView: the activity builds its injection component, asks the
 * presenter for the start URL, and loads that URL when onUrlRetrieved comes back. Each navigation
 * the page makes is handed to the presenter, which looks for a token in it. Once a token is
 * stored, onSigninSuccessful clears the WebView's saved state, returns RESULT_OK and finishes.
 * HTTP auth challenges and certificate errors are turned into dialogs for the user.
 */
package com.zenvinor.android.ui.signin;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvinor.android.R;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.signin.DaggerSSOSigninComponent;
import com.zenvinor.android.di.signin.SSOSigninComponent;
import com.zenvinor.android.di.signin.SSOSigninModule;
import com.zenvinor.android.holdr.Holdr_FragmentSsoSignin;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.util.LogUtils;
import com.zenvinor.android.util.UiUtils;

import javax.inject.Inject;

/**
 * This class is used to signin a user through SSO.
 */
public class SSOSigninActivity extends BaseActivity implements SSOSigninView {

	/**
	 * Filled by component.inject at the end of onCreate, so it is still null when the WebView
	 * client is installed. That works only because no page loads until the presenter calls
	 * onUrlRetrieved, which happens after injection.
	 */
	@Inject SSOSigninPresenter presenter;
	private Holdr_FragmentSsoSignin holdr;
	int alertCount = 0;
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity mBaseActivity = new BaseActivity();
		mBaseActivity.disableScreenshot(this);
		setContentView(R.layout.fragment_sso_signin);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		holdr = new Holdr_FragmentSsoSignin(findViewById(android.R.id.content));
		holdr.signinSsoWebview.setWebChromeClient(new WebChromeClient());
		holdr.signinSsoWebview.getSettings().setSaveFormData(false);
		holdr.signinSsoWebview.getSettings().setDomStorageEnabled(true);
		holdr.signinSsoWebview.setWebViewClient(new WebViewClient() {
			// Every navigation URL goes to the presenter for the token check. Returning false lets
			// the WebView load the URL itself in every case.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				presenter.checkUrlForToken(url);
				return false;
			}
			// Passes the handler to UiUtils.showSSOAuthDialog, so answering the challenge is left
			// to that dialog.
			@Override public void onReceivedHttpAuthRequest(final WebView view, HttpAuthHandler handler, String host, String realm) {
				UiUtils.showSSOAuthDialog(view.getContext(), handler);
			}

			@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				LogUtils.log("ssl error = " + error.toString());

				AlertDialog.Builder builder = new AlertDialog.Builder(SSOSigninActivity.this, R.style.SettingsDialog);

				builder.setMessage(getString(R.string.ssl_proceed));
				builder.setPositiveButton(getString(R.string.cont), (dialog, which) -> {
					alertCount++;
					handler.proceed();
				});
				builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> handler.cancel());
				builder.setOnCancelListener(dialog -> handler.cancel());
				builder.show();

				String message = "SSLCertificateerror.";
				switch (error.getPrimaryError()) {
					case SslError.SSL_UNTRUSTED:
						message = "Thecertificateauthorityisnottrusted.";
						break;
					case SslError.SSL_EXPIRED:
						message = "Thecertificatehasexpired.";
						break;
					case SslError.SSL_IDMISMATCH:
						message = "ThecertificateHostnamemismatch.";
						break;
					case SslError.SSL_NOTYETVALID:
						message = "Thecertificateisnotyetvalid.";
						break;
				}
				LogUtils.log("ssl error message = " + message);
			}

		});
		// JavaScript and the WebView client are both set before the first loadUrl, which only
		// happens after injection below.
		holdr.signinSsoWebview.getSettings().setJavaScriptEnabled(true);

		SSOSigninComponent component = DaggerSSOSigninComponent.builder()
			.applicationModule(new ApplicationModule(this))
			.sSOSigninModule(new SSOSigninModule(this))
			.persistenceModule(new PersistenceModule())
			.build();
		// Injection must come before presenter.onCreate, because that call starts the interactor,
		// presenter and onUrlRetrieved chain that loads the first page.
		component.inject(this);
		presenter.onCreate();

	}


	/**
	 * The presenter has already saved the token before calling this. Clearing cache, form data,
	 * history and SSL choices leaves none of this session's WebView state behind for the next
	 * attempt.
	 */
	@Override public void onSigninSuccessful(String token) {
		holdr.signinSsoWebview.stopLoading();
		holdr.signinSsoWebview.clearSslPreferences();
		holdr.signinSsoWebview.clearHistory();
		holdr.signinSsoWebview.clearFormData();
		holdr.signinSsoWebview.clearCache(true);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override public void onUrlRetrieved(String url) {
		holdr.signinSsoWebview.loadUrl(url);
	}

	/**
	 * The up arrow behaves like Back, and the super call still runs for every item.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
