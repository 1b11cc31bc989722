/*
 * Shows a static help layout and reacts to its two links. The password link either opens the
 * stored site's mobile login page in a browser or, when no site is stored yet, explains in a
 * dialog. The contact link opens a mail app with a preset address and subject. The up button
 * finishes the activity.
 */
package com.zenvinor.android.ui.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ActivityHelpSignIn;
import com.zenvinor.android.ui.common.BaseActivity;

/**
 * Sign-in help, opened from the quick tour's info menu. It offers password help and an e-mail to
 * support.
 */
public class SignInHelpActivity extends BaseActivity implements View.OnClickListener {

    private Holdr_ActivityHelpSignIn holdr;

    /**
     * The context is expected to be an activity, because no new-task flag is added.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SignInHelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableScreenshot(this);
        setContentView(R.layout.activity_help_sign_in);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views are looked up under the content frame, so this must run after setContentView.
        holdr = new Holdr_ActivityHelpSignIn(findViewById(android.R.id.content));
        holdr.forgotPassowrd.setOnClickListener(this);
        holdr.contactUsEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_passowrd:
                // With a site chosen, its password page opens as SigninFragment does; before that
                // the help text is shown.
                String skillportUrl = getApp().getDatastore().getSkillportUrl();
                if (skillportUrl != null) {
                    // Replaces the API path in the stored URL with the mobile login page and keeps
                    // the scheme, host and everything around the path; a URL without that path
                    // opens unchanged.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(skillportUrl.replace("/rapi/learner/", "/mobilelogin.html"))));
                } else {
                    new AlertDialog.Builder(this, R.style.SettingsDialog)
                            .setMessage(R.string.help_forgot_password_message)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
                break;
            case R.id.contact_us_email:
                Intent email = new Intent(Intent.ACTION_SENDTO);
                // The address string is expected to be a mailto: URI, because ACTION_SENDTO finds
                // mail apps by the data's scheme.
                email.setData(Uri.parse(getString(R.string.help_contact_us_email)));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_contact_us_subject));
                // Without a matching app, startActivity would throw ActivityNotFoundException, so
                // the tap does nothing in that case.
                if (email.resolveActivity(getPackageManager()) != null) {
                    startActivity(email);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen opened this one; no parent activity is
            // started.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
