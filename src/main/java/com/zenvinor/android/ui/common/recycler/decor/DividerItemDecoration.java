/*
 * Reserves room for a divider drawable in getItemOffsets and paints it into that room in onDraw,
 * so both methods must apply the same rules about which items get a divider and where. Every item
 * after position 0 gets space at its top, and the first item gets it only when mShowFirstDivider
 * is set. The adapter's last item also gets space at its bottom when mShowLastDivider is set.
 * Items whose view type is in mSkippedViewTypes, and views with no adapter position, get none.
 * With no drawable, nothing is reserved or drawn.
 */
package com.zenvinor.android.ui.common.recycler.decor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Draws a divider above each item of a vertical list, optionally also above the first and below
 * the last item. Items of skipped view types get no divider.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Null when the theme defines no list divider; the offsets and drawing then do nothing.
     */
    private Drawable mDivider;
    private boolean mShowFirstDivider = false;
    private boolean mShowLastDivider = false;
    private final Set<Integer> mSkippedViewTypes = new HashSet<>();

    /**
     * Uses the theme's list divider.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // Reads the single listDivider attribute, resolved through attrs and the theme; index 0
        // refers to that one attribute.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context, AttributeSet attrs, boolean showFirstDivider,
            boolean showLastDivider, Collection<Integer> skippedViewTypes) {
        this(context, attrs);
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
        // The types are copied into the set, so later changes to the caller's collection have no
        // effect; a null collection throws.
        mSkippedViewTypes.addAll(skippedViewTypes);
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        mDivider = divider;
        mShowFirstDivider = showFirstDivider;
        mShowLastDivider = showLastDivider;
    }

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider,
            Collection<Integer> skippedViewTypes) {
        this(divider, showFirstDivider, showLastDivider);
        mSkippedViewTypes.addAll(skippedViewTypes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (mDivider == null || position == RecyclerView.NO_POSITION || isSkipped(parent, view)) {
            return;
        }
        if (position > 0 || mShowFirstDivider) {
            outRect.top = mDivider.getIntrinsicHeight();
        }
        // Compared with state.getItemCount(), the adapter's item count rather than the number of
        // visible children, so only the real last item gets bottom space.
        if (mShowLastDivider && position == state.getItemCount() - 1) {
            outRect.bottom = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            super.onDraw(c, parent, state);
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = mDivider.getIntrinsicHeight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isSkipped(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the translation makes each divider follow its item while it animates.
            int translationY = Math.round(child.getTranslationY());
            if (position > 0 || mShowFirstDivider) {
                // For example, a child with top 100, topMargin 8 and a divider 2 high, with no
                // translation, gets its divider from 90 to 92, just above its margin.
                int top = child.getTop() - params.topMargin - height + translationY;
                mDivider.setBounds(left, top, right, top + height);
                mDivider.draw(c);
            }
            if (mShowLastDivider && position == state.getItemCount() - 1) {
                // The bottom divider starts below the margin, inside the space that getItemOffsets
                // reserved.
                int top = child.getBottom() + params.bottomMargin + translationY;
                mDivider.setBounds(left, top, right, top + height);
                mDivider.draw(c);
            }
        }
    }

    private boolean isSkipped(RecyclerView parent, View child) {
        // The holder's view type is looked up for each call, so a holder rebound to another type
        // is judged by its current type.
        return mSkippedViewTypes.contains(parent.getChildViewHolder(child).getItemViewType());
    }
}
