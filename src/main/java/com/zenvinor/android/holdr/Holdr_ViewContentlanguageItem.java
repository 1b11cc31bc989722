/*
 * Holds the title, subtitle and radio button of one content language row, found once under the
 * given root and cast to their field types in the constructor; a missing id leaves that field
 * null.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.RadioButton;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewContentlanguageItem extends Holdr {
    /**
     * Id of the layout to inflate before building this holder.
     */
    public static final int LAYOUT = R.layout.view_contentlanguage_item;

    public TextViewWithFont settingsContentlanguageTitle;
    public TextViewWithFont settingsContentlanguageSubtitle;
    public RadioButton settingsContentlanguageRadiobutton;

    public Holdr_ViewContentlanguageItem(View root) {
        super(root);
        settingsContentlanguageTitle = (TextViewWithFont) root.findViewById(R.id.settings_contentlanguage_title);
        settingsContentlanguageSubtitle = (TextViewWithFont) root.findViewById(R.id.settings_contentlanguage_subtitle);
        settingsContentlanguageRadiobutton = (RadioButton) root.findViewById(R.id.settings_contentlanguage_radiobutton);
    }
}
