/*
 * Keeps the list and the empty-set panel of fragment_set_content, along with the panel's header
 * and message. The fragment can then reach both the list and the empty state through cached
 * fields.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.fragment_set_content
 */
public class Holdr_FragmentSetContent extends Holdr {
    public static final int LAYOUT = R.layout.fragment_set_content;

    public RecyclerView recycler;
    /**
     * Besides the panel itself, its header and message are held as separate fields, so neither
     * needs a lookup through the panel.
     */
    public LinearLayout emptySet;
    public TextViewWithFont emptyHeader;
    public TextViewWithFont emptyMessage;

    /**
     * Expects a view inflated from LAYOUT; ids absent from it leave their fields null.
     */
    public Holdr_FragmentSetContent(View view) {
        super(view);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        emptySet = (LinearLayout) view.findViewById(R.id.empty_set);
        emptyHeader = (TextViewWithFont) view.findViewById(R.id.empty_header);
        emptyMessage = (TextViewWithFont) view.findViewById(R.id.empty_message);
    }
}
