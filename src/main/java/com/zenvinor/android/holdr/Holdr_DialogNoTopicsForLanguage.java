/*
 * Holds the header text and the OK control of this no-topics dialog layout. The OK control uses
 * the same id as in the English dialog holder, so both are found by R.id.no_topics_ok_button.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.dialog_no_topics_for_language
 */
public class Holdr_DialogNoTopicsForLanguage extends Holdr {
    public static final int LAYOUT = R.layout.dialog_no_topics_for_language;

    public TextViewWithFont noTopicsHeader;
    public TextViewWithFont noTopicsOkButton;

    public Holdr_DialogNoTopicsForLanguage(View view) {
        super(view);
        noTopicsHeader = (TextViewWithFont) view.findViewById(R.id.no_topics_header);
        noTopicsOkButton = (TextViewWithFont) view.findViewById(R.id.no_topics_ok_button);
    }
}
