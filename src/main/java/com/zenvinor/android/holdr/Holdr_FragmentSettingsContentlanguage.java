/*
 * Holds the ListView of content languages and the progress area of
 * fragment_settings_contentlanguage, both resolved once in the constructor.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ListView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.fragment_settings_contentlanguage
 */
public class Holdr_FragmentSettingsContentlanguage extends Holdr {
    public static final int LAYOUT = R.layout.fragment_settings_contentlanguage;

    public ListView settingsContentlanguagesListview;
    public Holdr_Progress progress;

    public Holdr_FragmentSettingsContentlanguage(View view) {
        super(view);
        settingsContentlanguagesListview = (ListView) view.findViewById(R.id.settings_contentlanguages_listview);
        // The progress view is wrapped in its own Holdr_Progress rather than cast to a widget
        // type.
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
    }
}
