/*
 * Holds the header title text of a search header, found under the given root and cast in the
 * constructor, or null if the id is absent.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewSearchHeader extends Holdr {
    public static final int LAYOUT = R.layout.view_search_header;

    public TextViewWithFont headerTitle;

    public Holdr_ViewSearchHeader(View root) {
        super(root);
        headerTitle = (TextViewWithFont) root.findViewById(R.id.header_title);
    }
}
