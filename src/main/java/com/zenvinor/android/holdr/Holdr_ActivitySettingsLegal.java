/*
 * Binds the legal settings screen: a toolbar, a content frame, and two rows, privacy policy and
 * attribution, each a RelativeLayout container with a font-aware title. All fields are set once in
 * the constructor from the given root view, and an id absent from the layout leaves its field
 * null.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.activity_settings_legal
 */
public class Holdr_ActivitySettingsLegal extends Holdr {
    public static final int LAYOUT = R.layout.activity_settings_legal;

    public Toolbar toolbar;
    public FrameLayout settingsFrame;
    public RelativeLayout settingsPrivacypolicyContainer;
    public TextViewWithFont settingsPrivacypolicyTitle;
    public RelativeLayout settingsAttributionContainer;
    public TextViewWithFont settingsAttributionTitle;

    public Holdr_ActivitySettingsLegal(View view) {
        super(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The id settingsFrame is camel case, unlike the snake case ids around it, and the privacy
        // policy and preference holders use the same id.
        settingsFrame = (FrameLayout) view.findViewById(R.id.settingsFrame);
        settingsPrivacypolicyContainer = (RelativeLayout) view.findViewById(R.id.settings_privacypolicy_container);
        settingsPrivacypolicyTitle = (TextViewWithFont) view.findViewById(R.id.settings_privacypolicy_title);
        settingsAttributionContainer = (RelativeLayout) view.findViewById(R.id.settings_attribution_container);
        settingsAttributionTitle = (TextViewWithFont) view.findViewById(R.id.settings_attribution_title);
    }
}
