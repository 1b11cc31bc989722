/*
 * Shows the signed-in account: once the view exists it injects the datastore, binds views, and
 * fills the username and site host from it, and tapping sign-out opens the shared sign-out dialog.
 * When shown as a dialog, its title bar is removed. Injection happens in onViewCreated, so the
 * datastore and view holder are null before that, and the display methods must only run afterward.
 */
package com.zenvinor.android.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.settings.DaggerSettingsComponent;
import com.zenvinor.android.holdr.Holdr_FragmentSettingsAccount;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.util.UiUtils;

import javax.inject.Inject;

public class SettingsAccountFragment extends BaseFragment implements View.OnClickListener {
    @Inject Datastore datastore;
    private Holdr_FragmentSettingsAccount holdr;

    public static SettingsAccountFragment newInstance() {
        Bundle args = new Bundle();
        SettingsAccountFragment f = new SettingsAccountFragment();
        // The arguments bundle carries no values.
        f.setArguments(args);
        return f;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(null);
        // requestFeature must run before the dialog window gets content, so it is done right after
        // the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_account, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DaggerSettingsComponent.builder().applicationModule(new ApplicationModule((ZenvinorApp) getActivity().getApplication())).apiModule(new ApiModule()).persistenceModule(new PersistenceModule()).build().inject(this);

        holdr = new Holdr_FragmentSettingsAccount(view);

        holdr.settingsSignoutContainer.setOnClickListener(this);

        fetchSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_signout_container:
                UiUtils.showSignOutDialog(getActivity(), datastore);
                UiUtils.hideKeyboard(getActivity());
                break;
            default:
                break;
        }
    }

    public void fetchSettings() {
        displaySkillsport();
        displayUsername();
    }
    public void displaySkillsport() {
        String skillportBaseUrl = datastore.getSkillportUrl().substring(datastore.getSkillportUrl().indexOf("://") + 3, datastore.getSkillportUrl().indexOf("skillport.com") + 13);
        holdr.settingsSkillportSubtitle.setText(skillportBaseUrl);
    }
    public void displayUsername() {
        holdr.settingsUsernameSubtitle.setText(datastore.getUserName());
    }
}
