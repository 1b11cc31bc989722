/*
 * Binds the change-set-location fragment: a toolbar, a list, a button bar with remove and done
 * controls, a nested Holdr_Progress and a tooltips frame. The constructor fills each field once
 * from the given root view. The progress field is its own holder built from the view with id
 * progress, while the rest are plain views cast to their declared types.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.fragment_change_set_location
 */
public class Holdr_FragmentChangeSetLocation extends Holdr {
    public static final int LAYOUT = R.layout.fragment_change_set_location;

    public Toolbar toolbar;
    public RecyclerView recycler;
    public RelativeLayout buttonBar;
    public TextViewWithFont removeButton;
    public TextViewWithFont doneButton;
    public Holdr_Progress progress;
    public TooltipsFrameLayout tooltipsFrame;

    public Holdr_FragmentChangeSetLocation(View view) {
        super(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        // The button bar is typed RelativeLayout here, while the offline dialog's holder binds the
        // same id as a LinearLayout, so each layout must match its own holder's cast.
        buttonBar = (RelativeLayout) view.findViewById(R.id.buttonBar);
        removeButton = (TextViewWithFont) view.findViewById(R.id.remove_button);
        doneButton = (TextViewWithFont) view.findViewById(R.id.done_button);
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
        tooltipsFrame = (TooltipsFrameLayout) view.findViewById(R.id.tooltips_frame);
    }
}
