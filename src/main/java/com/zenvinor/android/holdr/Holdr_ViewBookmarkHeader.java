package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.view_bookmark_header
 */
public class Holdr_ViewBookmarkHeader extends Holdr {
    public static final int LAYOUT = R.layout.view_bookmark_header;

    public TextViewWithFont headerTitle;

    public Holdr_ViewBookmarkHeader(View view) {
        super(view);
        headerTitle = (TextViewWithFont) view.findViewById(R.id.header_title);
    }
}
