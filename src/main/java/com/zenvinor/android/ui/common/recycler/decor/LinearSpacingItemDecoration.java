package com.zenvinor.android.ui.common.recycler.decor;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A helper class that adds a static spacing to the left and right of the items in a {@link RecyclerView},
 * and above the first item. Items of skipped view types are not decorated.
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private Set<Integer> mSkippedViewTypes = new HashSet<>();

    public LinearSpacingItemDecoration(int spacing) {
        mSpacing = spacing;
    }

    public LinearSpacingItemDecoration(int spacing, Collection<Integer> skippedViewTypes) {
        mSpacing = spacing;
        mSkippedViewTypes.addAll(skippedViewTypes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // May be NO_POSITION (-1) for an item being removed, in which case no top spacing is
        // added.
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        // Skipped types keep the default zero offsets.
        if (shouldSkipDecoration(holder.getItemViewType())) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            outRect.left = mSpacing;
            outRect.right = mSpacing;
            // Only adapter position 0 gets top spacing, so the rest stack with no vertical gap.
            if (itemPosition == 0) {
                outRect.top = mSpacing;
            }
        }
    }


    private boolean shouldSkipDecoration(int viewType) {
        return mSkippedViewTypes.contains(viewType);
    }
}
