/*
 * Binds the privacy policy screen: a toolbar, a frame and the WebView for the policy, each found
 * once by id under the given root view.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.activity_settings_legal_privacypolicy
 */
public class Holdr_ActivitySettingsLegalPrivacypolicy extends Holdr {
    public static final int LAYOUT = R.layout.activity_settings_legal_privacypolicy;

    public Toolbar toolbar;
    public FrameLayout settingsFrame;
    public WebView settingsPrivacypolicyWebview;

    public Holdr_ActivitySettingsLegalPrivacypolicy(View view) {
        super(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        settingsFrame = (FrameLayout) view.findViewById(R.id.settingsFrame);
        // The WebView is only located here; loading content into it is left to the caller.
        settingsPrivacypolicyWebview = (WebView) view.findViewById(R.id.settings_privacypolicy_webview);
    }
}
