/*
 * Binds the preference settings screen, which has four toggle rows (notifications, offline sync,
 * default offline, mobile content) below a toolbar and frame. Each row has a RelativeLayout
 * container, a title and a SwitchCompat, so a caller reads or sets the switch state through these
 * fields. The constructor finds all fourteen views under the given root in one pass and casts each
 * to its declared type.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.activity_settings_preference
 */
public class Holdr_ActivitySettingsPreference extends Holdr {
    public static final int LAYOUT = R.layout.activity_settings_preference;

    public Toolbar toolbar;
    public FrameLayout settingsFrame;
    /**
     * Rows are declared in the same order in which they are looked up: container, title, switch.
     */
    public RelativeLayout settingsNotificationsContainer;
    public TextViewWithFont settingsNotificationsTitle;
    /**
     * The switch fields are typed SwitchCompat, so the layout must use that widget or a subclass
     * for these ids, else the cast throws.
     */
    public SwitchCompat settingsNotificationsSwitch;
    public RelativeLayout settingsOfflinesyncContainer;
    public TextViewWithFont settingsOfflinesyncTitle;
    public SwitchCompat settingsOfflinesyncSwitch;
    public RelativeLayout settingsDefaultOfflineContainer;
    public TextViewWithFont settingsDefaultOfflineTitle;
    public SwitchCompat settingsDefaultOfflineSwitch;
    public RelativeLayout settingsMobileContentContainer;
    public TextViewWithFont settingsMobileContentTitle;
    public SwitchCompat settingsMobileContentSwitch;

    /**
     * Each id is looked up once; a missing id leaves only that field null and does not stop the
     * remaining lookups.
     */
    public Holdr_ActivitySettingsPreference(View view) {
        super(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        settingsFrame = (FrameLayout) view.findViewById(R.id.settingsFrame);
        settingsNotificationsContainer = (RelativeLayout) view.findViewById(R.id.settings_notifications_container);
        settingsNotificationsTitle = (TextViewWithFont) view.findViewById(R.id.settings_notifications_title);
        settingsNotificationsSwitch = (SwitchCompat) view.findViewById(R.id.settings_notifications_switch);
        settingsOfflinesyncContainer = (RelativeLayout) view.findViewById(R.id.settings_offlinesync_container);
        settingsOfflinesyncTitle = (TextViewWithFont) view.findViewById(R.id.settings_offlinesync_title);
        settingsOfflinesyncSwitch = (SwitchCompat) view.findViewById(R.id.settings_offlinesync_switch);
        settingsDefaultOfflineContainer = (RelativeLayout) view.findViewById(R.id.settings_default_offline_container);
        settingsDefaultOfflineTitle = (TextViewWithFont) view.findViewById(R.id.settings_default_offline_title);
        settingsDefaultOfflineSwitch = (SwitchCompat) view.findViewById(R.id.settings_default_offline_switch);
        settingsMobileContentContainer = (RelativeLayout) view.findViewById(R.id.settings_mobile_content_container);
        settingsMobileContentTitle = (TextViewWithFont) view.findViewById(R.id.settings_mobile_content_title);
        settingsMobileContentSwitch = (SwitchCompat) view.findViewById(R.id.settings_mobile_content_switch);
    }
}
