/*
 * Caches the views of fragment_my_learning: the swipe-to-refresh list, an empty state with two
 * messages and a create-set entry, an offline panel with a go-online button, a progress indicator
 * and a tooltips frame. Two of these regions are wrapped in their own Holdr objects, each built
 * from the view found by its id rather than cast to a widget type.
 */
package com.zenvinor.android.holdr;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.ButtonWithFont;
import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holdr implementation for R.layout.fragment_my_learning
 */
public class Holdr_FragmentMyLearning extends Holdr {
    public static final int LAYOUT = R.layout.fragment_my_learning;

    public SwipeRefreshLayout refreshrecycler;
    public RecyclerView recycler;
    public LinearLayout myLearningEmpty;
    public TextViewWithFont emptyTextOne;
    public TextViewWithFont emptyTextTwo;
    public Holdr_ViewMyLearningCreateNew myLearningEmptyCreateSet;
    public LinearLayout offline;
    public ButtonWithFont goOnline;
    public Holdr_Progress progress;
    public TooltipsFrameLayout tooltipsFrame;

    /**
     * Expects a view inflated from LAYOUT; ids absent from it leave their fields null.
     */
    public Holdr_FragmentMyLearning(View view) {
        super(view);
        // Every lookup runs against the root passed in, which must be inflated from LAYOUT for
        // these ids to resolve.
        refreshrecycler = (SwipeRefreshLayout) view.findViewById(R.id.refreshrecycler);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        myLearningEmpty = (LinearLayout) view.findViewById(R.id.my_learning_empty);
        emptyTextOne = (TextViewWithFont) view.findViewById(R.id.empty_text_one);
        emptyTextTwo = (TextViewWithFont) view.findViewById(R.id.empty_text_two);
        // The create button is an included view_my_learning_create_new, held by its own Holdr.
        myLearningEmptyCreateSet = new Holdr_ViewMyLearningCreateNew(view.findViewById(R.id.my_learning_empty_create_set));
        offline = (LinearLayout) view.findViewById(R.id.offline);
        goOnline = (ButtonWithFont) view.findViewById(R.id.go_online);
        // Like the create-set holder, progress wraps the view found by id; if that id were absent,
        // Holdr_Progress would be constructed with null.
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
        tooltipsFrame = (TooltipsFrameLayout) view.findViewById(R.id.tooltips_frame);
    }
}
