/*
 * Binds the two subtitle texts and the sign-out row of fragment_settings_account to fields when
 * the holder is constructed from the inflated view.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.fragment_settings_account
 */
public class Holdr_FragmentSettingsAccount extends Holdr {
    public static final int LAYOUT = R.layout.fragment_settings_account;

    public TextViewWithFont settingsSkillportSubtitle;
    public TextViewWithFont settingsUsernameSubtitle;
    /**
     * The sign-out entry is a whole RelativeLayout row, not a button, so any tap listener attaches
     * to the container.
     */
    public RelativeLayout settingsSignoutContainer;

    public Holdr_FragmentSettingsAccount(View view) {
        super(view);
        settingsSkillportSubtitle = (TextViewWithFont) view.findViewById(R.id.settings_skillport_subtitle);
        settingsUsernameSubtitle = (TextViewWithFont) view.findViewById(R.id.settings_username_subtitle);
        settingsSignoutContainer = (RelativeLayout) view.findViewById(R.id.settings_signout_container);
    }
}
