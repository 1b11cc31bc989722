package com.zenvinor.android.ui.common.recycler.decor;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A helper class that adds a static spacing to the outer side of the items in a {@link RecyclerView}
 * laid out by a {@link StaggeredGridLayoutManager}: left for the first span, right otherwise.
 * Items of skipped view types are not decorated.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private int mSpanCount;
    /**
     * View type ids whose items keep zero offsets.
     */
    private Set<Integer> mSkippedViewTypes = new HashSet<>();

    /**
     * spanCount is stored, but the offsets depend only on each item's span index.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing) {
        mSpanCount = spanCount;
        mSpacing = spacing;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, Collection<Integer> skippedViewTypes) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mSkippedViewTypes.addAll(skippedViewTypes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        // Skipped types fall back to the default, which leaves every offset at zero.
        if (shouldSkipDecoration(holder.getItemViewType())) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            // Requires StaggeredGridLayoutManager params; any other layout manager throws
            // ClassCastException here.
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                    view.getLayoutParams();
            int column = params.getSpanIndex();

            // Span 0 gets left spacing and every other span gets right spacing. With two spans and
            // 16 px, both outer edges get 16 and the columns meet in the middle with no gap.
            if (column == 0) {
                outRect.left = mSpacing;
            } else {
                outRect.right = mSpacing;
            }
        }
    }

    private boolean shouldSkipDecoration(int viewType) {
        return mSkippedViewTypes.contains(viewType);
    }
}
