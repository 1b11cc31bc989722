/*
 * Holds the one OK control of the no-topics dialog layout, a TextViewWithFont found by
 * R.id.no_topics_ok_button, where a caller can set its click handler.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.dialog_no_topics_for_english
 */
public class Holdr_DialogNoTopicsForEnglish extends Holdr {
    public static final int LAYOUT = R.layout.dialog_no_topics_for_english;

    public TextViewWithFont noTopicsOkButton;

    public Holdr_DialogNoTopicsForEnglish(View view) {
        super(view);
        noTopicsOkButton = (TextViewWithFont) view.findViewById(R.id.no_topics_ok_button);
    }
}
