/*
 * Has the same fields and ids as the toc item holder but uses the subitem layout; only the layout
 * constant and the class differ, so the binding steps match.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewTocSubitem extends me.tatarka.holdr.Holdr {
    public static final int LAYOUT = R.layout.view_toc_subitem;

    public TextViewWithFont text;
    public View divider;

    public Holdr_ViewTocSubitem(View root) {
        super(root);
        text = (TextViewWithFont) root.findViewById(R.id.text);
        divider = (View) root.findViewById(R.id.divider);
    }
}
