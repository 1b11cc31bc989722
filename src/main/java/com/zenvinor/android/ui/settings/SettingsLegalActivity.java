/*
 * Sets up the legal settings screen in onCreate: the layout, then injection, then view binding,
 * click listeners, a screen-tracking call and a toolbar with an up arrow. onClick routes each tap
 * by view id, either starting the privacy web view activity through activitySwapper and tracking
 * an event, or showing the open-source dialog.
 */
package com.zenvinor.android.ui.settings;

import android.content.ContentResolver;
import android.content.Intent;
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
import com.zenvinor.android.holdr.Holdr_ActivitySettingsLegal;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;

import com.welsavel.saguaro.android.Saguaro;

import javax.inject.Inject;

/**
 * Legal settings screen: the privacy policy row opens the privacy policy web view, the
 * attribution row the open-source licences.
 */
public class SettingsLegalActivity extends BaseActivity implements View.OnClickListener {

    @Inject ContentResolver resolver;
    @Inject ZenvinorApi api;
    @Inject Datastore data;

    Holdr_ActivitySettingsLegal holdr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_legal);

        // Injection fills resolver, api and data, although only the view setup below runs in this
        // method.
        DaggerSettingsComponent.builder()
                .apiModule(new ApiModule())
                .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);

        // The holder finds its views in the decor view, so setContentView must run before this
        // line.
        holdr = new Holdr_ActivitySettingsLegal(getWindow().getDecorView());

        holdr.settingsPrivacypolicyContainer.setOnClickListener(this);
        holdr.settingsAttributionContainer.setOnClickListener(this);
        // The screen view is recorded once per onCreate, so recreating the activity records it
        // again.
        trackScreen("Legal Screen");


        setSupportActionBar(holdr.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_legal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button, and the super call below still
            // runs afterwards.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.settings_privacypolicy_container:
                // The activity is started before the event is tracked; tapping the attribution row
                // tracks no event.
                activitySwapper(SettingsLegalPrivacypolicyWebview.class);
                trackEvent("Settings", "Privacy Policy");
                break;
            case R.id.settings_attribution_container:
                // The licence dialog is shown over this activity without leaving it.
                Saguaro.showOpenSourceDialog(this);
                break;

        }
    }

    /**
     * Starts the given activity class with an explicit intent that carries no extras or flags.
     */
    private void activitySwapper(Class destination) {

        Intent intent = new Intent(this, destination);
        startActivity(intent);
    }
}
