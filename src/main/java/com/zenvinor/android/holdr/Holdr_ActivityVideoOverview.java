/*
 * Binds the video overview screen: an aspect-ratio container for the video, two RecyclerViews, a
 * TableLayout named for the no-content state, a nested Holdr_Progress and a tooltips frame. The
 * constructor looks up each one under the given root view, and the progress part gets its own
 * holder built from the view with id progress.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;

import me.tatarka.holdr.Holdr;

import oak.aspectratioview.widget.AspectRatioLayout;

/**
 * Holdr implementation for R.layout.activity_video_overview
 */
public class Holdr_ActivityVideoOverview extends Holdr {
    public static final int LAYOUT = R.layout.activity_video_overview;

    public AspectRatioLayout videoContainer;
    public RecyclerView recycler;
    public Holdr_Progress progress;
    public TooltipsFrameLayout tooltipsFrame;
    /**
     * Second list, bound from R.id.recycler1; it is a separate field from recycler, and both are
     * filled.
     */
    public RecyclerView recycler1;
    public TableLayout nocontent;

    public RelativeLayout RelativePort1;

    public Holdr_ActivityVideoOverview(View view) {
        super(view);
        RelativePort1 = (RelativeLayout) view.findViewById(R.id.Relative_port1);
        videoContainer = (AspectRatioLayout) view.findViewById(R.id.video_container);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        recycler1=(RecyclerView) view.findViewById(R.id.recycler1);
        nocontent = (TableLayout) view.findViewById(R.id.nocontent);
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
        tooltipsFrame = (TooltipsFrameLayout) view.findViewById(R.id.tooltips_frame);
    }
}
