/*
 * Runs the settings screen. onCreate injects dependencies, fills the account and language labels
 * from the datastore, sends every row to one click handler, and shows or hides rows by whether the
 * app is in try-the-app mode. The click handler routes each row id to another screen, a sign-out
 * path, a support email or an offline prompt. Rows that need the network check it first and pass
 * this activity to the offline handler as its responder.
 */
package com.zenvinor.android.ui.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.settings.DaggerSettingsComponent;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivitySettings;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.home.arrange.ArrangeActivity;
import com.zenvinor.android.ui.home.home.trytheapp.MarketingContentActivity;
import com.zenvinor.android.ui.interests.ManageInterestsActivity;
import com.zenvinor.android.ui.mylearning.manage.ArrangeMyLearningActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.UiUtils;
import com.welsavel.saguaro.android.Saguaro;

import javax.inject.Inject;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, NetworkErrorResponder {
    @Inject ContentResolver resolver;
    @Inject Datastore data;
    @Inject ZenvinorApi api;
    Holdr_ActivitySettings holdr;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Injection must come before fetchSettings and the mode check below, since both read the
        // injected datastore.
        DaggerSettingsComponent.builder()
                .apiModule(new ApiModule())
                .applicationModule(new ApplicationModule(this.getApplication()))
                .persistenceModule(new PersistenceModule()).build().inject(this);

        trackScreen("Settings Screen");
        // The holder finds views from the decor view, so setContentView must already have run.
        holdr = new Holdr_ActivitySettings(getWindow().getDecorView());

        // The language label is filled here and again in onResume, so on first start it is set
        // twice.
        fetchSettings();

        holdr.settingsVersionContainer.setOnClickListener(this);
        holdr.settingsInterestContainer.setOnClickListener(this);
        holdr.interestsArrangeContainer.setOnClickListener(this);
        holdr.interestsSetsContainer.setOnClickListener(this);
        holdr.preferenceContainer.setOnClickListener(this);
        holdr.settingsAccountContainer.setOnClickListener(this);
        holdr.settingsLanguageContainer.setOnClickListener(this);
        holdr.settingsLegalContainer.setOnClickListener(this);
        holdr.settingsTrialLearnMore.setOnClickListener(this);
        holdr.settingsTrialLogInContainer.setOnClickListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        // Trial mode shows the learn-more and log-in rows and hides account, interests,
        // arrangement, sets, preferences and language. A full account hides only the two trial
        // rows.
        if (data.inTryTheAppMode()) {
            holdr.settingsTrialLearnMoreContainer.setVisibility(View.VISIBLE);
            holdr.settingsTrialLogInContainer.setVisibility(View.VISIBLE);
            holdr.settingsAccountContainer.setVisibility(View.GONE);
            holdr.settingsInterestContainer.setVisibility(View.GONE);

            holdr.interestsArrangeContainer.setVisibility(View.GONE);
            holdr.interestsSetsContainer.setVisibility(View.GONE);
            holdr.preferenceContainer.setVisibility(View.GONE);

            holdr.settingsLanguageContainer.setVisibility(View.GONE);
        } else {
            holdr.settingsTrialLearnMoreContainer.setVisibility(View.GONE);
            holdr.settingsTrialLogInContainer.setVisibility(View.GONE);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Reading the label again on each resume shows a language chosen in another screen when
        // the user returns, as long as that screen saved it to the datastore.
        displayContentLanguages();
    }

    public void fetchSettings() {
        displayAccount();
        displayContentLanguages();
    }

    private void displayAccount() {
        if (data.inTryTheAppMode()) {
            // Trial mode writes the caption plus the username into the subtitle, while the
            // full-account branch writes the title instead.
            holdr.settingsAccountSubtitle.setText(getString(R.string.settings_account_caption) + data.getUserName());
        } else {
            String skillportBaseUrl = data.getSkillportUrl().substring(data.getSkillportUrl().indexOf("://") + 3, data.getSkillportUrl().indexOf("skillport.com") + 13);
            holdr.settingsAccountTitle.setText(data.getUserName() + "/" + skillportBaseUrl);
        }
    }

    private void displayContentLanguages() {
        holdr.settingsLanguageSubtitle.setText(data.getContentLanguageName());
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The up arrow acts as Back and the event is reported as handled; other items go to the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            result = true;
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_interest_container:
                // Interests, arrangement and sets need the network. When it is down, the offline
                // handler gets this activity as the NetworkErrorResponder.
                if (ApiUtils.isNetworkAvailable(this)) {
                    ManageInterestsActivity.start(this);
                } else {
                    ApiUtils.onNetworkOffline(this, this);
                }
                break;
            case R.id.interests_arrange_container:
                if (ApiUtils.isNetworkAvailable(this)) {
                    ArrangeActivity.start(this);
                } else {
                    ApiUtils.onNetworkOffline(this, this);
                }
                break;
            case R.id.interests_sets_container:
                if (ApiUtils.isNetworkAvailable(this)) {
                    ArrangeMyLearningActivity.start(this);
                } else {
                    ApiUtils.onNetworkOffline(this, this);
                }
                break;
            case R.id.settings_language_container:
                // Language is also refused in the app's offline mode, and the offline handler is
                // then called with two extra flags. Tablets show the picker as a dialog fragment
                // and phones open the full-screen activity.
                if (!ApiUtils.inOfflineMode() && ApiUtils.isNetworkAvailable(this)) {
                    if (ZenvinorApp.isTablet()) {
                        SettingsContentLanguagesFragment.newInstance().show(getSupportFragmentManager(), "settings_language");
                    } else {
                        startActivity(new Intent(this, SettingsContentLanguageActivity.class));
                    }
                } else {
                    ApiUtils.onNetworkOffline(this, this, true, false);
                }
                break;
            case R.id.settings_account_container:
                // In trial mode this signs out at once and opens the post-sign-out quick tour.
                // With a full account the shared sign-out dialog is shown instead.
                if (data.inTryTheAppMode()) {
                    data.signOut(this);
                    QuickTourActivity.startPostSignOut(this);
                } else {
                    UiUtils.showSignOutDialog(this, data);
                }
                UiUtils.hideKeyboard(this);
                break;
            case R.id.preference_container:
                trackEvent("Settings", "Pref");
                Intent intent = new Intent(this, SettingsPreferenceActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_legal_container:
                trackEvent("Settings", "Legal");
                Intent legalIntent = new Intent(this, SettingsLegalActivity.class);
                startActivity(legalIntent);
                break;
            case R.id.settings_version_container:
                // ACTION_SENDTO with the URI from resources targets email apps. The body starts
                // with two empty lines, followed by the full app version, OS version and device
                // name, one per line.
                Intent emailSupport = new Intent(Intent.ACTION_SENDTO);
                emailSupport.setData(Uri.parse(getResources().getString(R.string.settings_support_email)));
                emailSupport.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.settings_support_email_subject));
                emailSupport.putExtra(Intent.EXTRA_TEXT,
                        "\n\n" + Saguaro.getFullVersionString(this) + "\n" +
                        Saguaro.getOsVersion() + "\n" +
                        Saguaro.getDeviceName());
                // Without this check startActivity would throw ActivityNotFoundException when no
                // app can handle the intent. The support event is tracked either way.
                if (emailSupport.resolveActivity(getPackageManager()) != null) {
                    startActivity(emailSupport);
                }
                trackEvent("Settings", "Support");
                break;
            case R.id.settings_trial_learn_more:
                Intent browserIntent = new Intent(this, MarketingContentActivity.class);
                startActivity(browserIntent);
                break;
            case R.id.settings_trial_log_in_container:
                // Same sign-out and quick-tour path as the trial branch of the account row.
                data.signOut(this);
                QuickTourActivity.startPostSignOut(this);
                break;
            default:
                break;
        }
    }

    /**
     * These are NetworkErrorResponder callbacks, and this screen does nothing when the offline
     * handler calls them.
     */
    @Override public void onCheckingNetworkSettings() {
    }

    @Override public void goOffline() {
    }
}
