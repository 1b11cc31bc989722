/*
 * Shows four switches backed by stored preferences and keeps each one in step with storage.
 * onCreate injects the Datastore and other dependencies and binds the layout's views through the
 * holder. It then copies the stored values onto the switches, and only after that attaches this
 * activity as their change listener, so the initial display writes nothing back. Each later toggle
 * is routed by view id in onCheckedChanged. The notifications switch also updates push state, and
 * turning offline sync on asks for confirmation in a dialog before the value is stored.
 */
package com.zenvinor.android.ui.settings;

import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.settings.DaggerSettingsComponent;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivitySettingsPreference;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.util.PushUtils;

import javax.inject.Inject;

/**
 * Activity that displays the options to the user for the different preferences within the app.
 * These include, notifications (ON/OFF), offline syncing (ON/OFF), default offline settings (ON/OFF),
 * and a mobile content-only view
 */
public class SettingsPreferenceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, NetworkErrorResponder {

    Holdr_ActivitySettingsPreference holdr;

    @Inject ContentResolver resolver;
    @Inject Datastore data;
    @Inject ZenvinorApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_preference);

        // Injection has to happen before fetchSettings, because the display methods read the
        // injected data field.
        DaggerSettingsComponent.builder()
                .apiModule(new ApiModule())
                .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);

        holdr = new Holdr_ActivitySettingsPreference(getWindow().getDecorView());
        // This runs before the listeners are attached below. If it ran after, each setChecked call
        // here would reach onCheckedChanged, writing the values straight back. When offline sync
        // is stored as on, it would also open the confirmation dialog on every launch.
        fetchSettings();

        holdr.settingsNotificationsSwitch.setOnCheckedChangeListener(this);
        holdr.settingsOfflinesyncSwitch.setOnCheckedChangeListener(this);
        holdr.settingsDefaultOfflineSwitch.setOnCheckedChangeListener(this);
        holdr.settingsMobileContentSwitch.setOnCheckedChangeListener(this);

        trackScreen("Pref");

        setSupportActionBar(holdr.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_Pref);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public void fetchSettings() {
        displayNotificationsState();
        displayOfflineSyncState();
        displayDefaultOfflineState();
        displayMobileContentState();
    }

    @Override
    public void onCheckingNetworkSettings() {}

    @Override
    public void goOffline() {}

    private void displayNotificationsState() {
        holdr.settingsNotificationsSwitch.setChecked(PushUtils.isPushEnabled());
    }

    private void displayOfflineSyncState() {
        holdr.settingsOfflinesyncSwitch.setChecked(data.getOfflineSyncState());
    }

    private void displayDefaultOfflineState() {
        holdr.settingsDefaultOfflineSwitch.setChecked(data.getDefaultOfflineState());
    }

    private void displayMobileContentState() {
        // The switch is shown inverted: a stored value of true for non-mobile content means the
        // switch appears off.
        holdr.settingsMobileContentSwitch.setChecked(!data.isNonMobileContentEnabled());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.settings_default_offline_switch:
                data.setDefaultOfflineState(isChecked);
                break;

            case R.id.settings_mobile_content_switch:
                // The switch is on when non-mobile content is disabled, so the stored value is inverted
                data.setNonMobileContentEnabled(!isChecked);
                break;

            case R.id.settings_notifications_switch:
                data.setNotificationsEnabled(isChecked);
                // Both the stored flag and the push setting are updated, but
                // displayNotificationsState reads the switch state from PushUtils alone.
                PushUtils.setPushEnabled(isChecked);
                break;

            case R.id.settings_offlinesync_switch:
                // The listener fires after the change, so this matches isChecked. Turning the
                // switch on leaves it on while the dialog is open, but nothing is stored until a
                // button is chosen.
                if (holdr.settingsOfflinesyncSwitch.isChecked()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SettingsDialog);
                    // Not cancelable, so the back key or a tap outside cannot close the dialog
                    // without choosing one of the two buttons.
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.settings_offlinesync_dialog));
                    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        data.setOfflineSyncState(true);
                        // The switch is already on, so this setChecked call does not fire the
                        // listener again.
                        holdr.settingsOfflinesyncSwitch.setChecked(true);
                        trackEvent("Settings", "Cellular Sync");
                    });
                    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        data.setOfflineSyncState(false);
                        // Turning the switch off here fires onCheckedChanged again with false.
                        // That call reaches the else branch below and stores false a second time.
                        holdr.settingsOfflinesyncSwitch.setChecked(false);
                    });
                    builder.show();
                } else {
                    data.setOfflineSyncState(false);
                }
                break;
        }
    }
}
