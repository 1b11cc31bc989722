/*
 * Binds fragment_manage_set's toolbar, list and two font-styled action buttons to fields once, at
 * construction. The fragment then reads them directly rather than searching the view tree each
 * time.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.fragment_manage_set
 */
public class Holdr_FragmentManageSet extends Holdr {
    public static final int LAYOUT = R.layout.fragment_manage_set;

    public Toolbar toolbar;
    public RecyclerView recycler;
    public TextViewWithFont deleteSetButton;
    public TextViewWithFont doneButton;

    /**
     * Expects a view inflated from LAYOUT; ids absent from it leave their fields null.
     */
    public Holdr_FragmentManageSet(View view) {
        super(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        // Both buttons are TextViewWithFont, not Button, and these casts throw ClassCastException
        // if the layout uses another widget type for these ids.
        deleteSetButton = (TextViewWithFont) view.findViewById(R.id.delete_set_button);
        doneButton = (TextViewWithFont) view.findViewById(R.id.done_button);
    }
}
