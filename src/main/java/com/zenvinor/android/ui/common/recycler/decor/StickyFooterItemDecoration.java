/*
 * Draws a drawable footer beneath a RecyclerView's content. getItemOffsets gives only the last
 * adapter item a bottom inset of the drawable's height plus base_margin, so scrolling to the end
 * leaves room for the footer. onDraw places the footer just below the last item when it would not
 * fit above the parent's bottom edge. Otherwise it pins the footer to the bottom edge, and it does
 * the same for an empty adapter.
 */
package com.zenvinor.android.ui.common.recycler.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;

/**
 * A class that allows a {@link RecyclerView} to have a "footer" behind it, regardless of scroll state.
 */
public class StickyFooterItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded once at construction; its bounds are reset on every draw.
     */
    private final Drawable mFooterImage;
    private final int mFooterOffset;

    public StickyFooterItemDecoration(Context context, @DrawableRes int drobble) {
        mFooterImage = ContextCompat.getDrawable(context, drobble);
        mFooterOffset = (int) context.getResources().getDimension(R.dimen.base_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder.getAdapterPosition() == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = mFooterImage.getIntrinsicHeight() + mFooterOffset;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Only the last attached child is checked. If it is not the last adapter item, for example
        // while scrolled up, no footer is drawn.
        View view = parent.getChildAt(parent.getChildCount() - 1);

        if (view != null) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
            int last = parent.getAdapter().getItemCount() - 1;
            if (holder.getAdapterPosition() == last) {
                int parentBottom = parent.getHeight();
                int drobbleHeight = mFooterImage.getIntrinsicHeight();
                int viewBottom = view.getBottom();
                // Example with parent height 1000, drawable 100 and offset 16: a last-item bottom
                // of 900 gives 1016 > 1000, so the footer spans 916–1016 and follows the item. A
                // bottom of 500 gives 616, so the footer is pinned at 900–1000.
                if (viewBottom + drobbleHeight + mFooterOffset > parentBottom) {
                    mFooterImage.setBounds(0,
                            viewBottom + mFooterOffset,
                            mFooterImage.getIntrinsicWidth(),
                            viewBottom + drobbleHeight + mFooterOffset);
                    mFooterImage.draw(c);
                } else {
                    mFooterImage.setBounds(0,
                            parentBottom - drobbleHeight,
                            mFooterImage.getIntrinsicWidth(),
                            parentBottom);
                    mFooterImage.draw(c);
                }
            }
        }

        // With no adapter or no items there is no last child to follow, so the footer is pinned to
        // the parent's bottom.
        if (parent.getAdapter() == null || parent.getAdapter().getItemCount() == 0) {
            int parentBottom = parent.getHeight();
            int drobbleHeight = mFooterImage.getIntrinsicHeight();
            mFooterImage.setBounds(0,
                    parentBottom - drobbleHeight,
                    mFooterImage.getIntrinsicWidth(),
                    parentBottom);
            mFooterImage.draw(c);
        }
    }
}
