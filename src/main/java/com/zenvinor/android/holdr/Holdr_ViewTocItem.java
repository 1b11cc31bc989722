/*
 * Holds the text and divider of a toc item, found under root in the constructor; the divider's
 * cast to View cannot fail, but the field can be null.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewTocItem extends me.tatarka.holdr.Holdr {
    public static final int LAYOUT = R.layout.view_toc_item;

    public TextViewWithFont text;
    public View divider;

    public Holdr_ViewTocItem(View root) {
        super(root);
        text = (TextViewWithFont) root.findViewById(R.id.text);
        divider = (View) root.findViewById(R.id.divider);
    }
}
