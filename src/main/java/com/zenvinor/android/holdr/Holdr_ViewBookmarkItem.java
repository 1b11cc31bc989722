package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.view_bookmark_item
 */
public class Holdr_ViewBookmarkItem extends Holdr {
    public static final int LAYOUT = R.layout.view_bookmark_item;

    public TextViewWithFont text;

    public Holdr_ViewBookmarkItem(View view) {
        super(view);
        text = (TextViewWithFont) view.findViewById(R.id.text);
    }
}
