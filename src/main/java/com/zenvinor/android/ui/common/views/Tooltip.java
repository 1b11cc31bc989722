package com.zenvinor.android.ui.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenvinor.android.holdr.Holdr_ViewTooltip;
import com.zenvinor.android.ui.common.ViewHolderView;

/**
 * A tip bubble with a message and an arrow at its top edge; TooltipsFrameLayout places it next to
 * the view it points at.
 */
public class Tooltip extends FrameLayout implements ViewHolderView<String> {
    private final Holdr_ViewTooltip mHoldr;
    /** Where the arrow points, in the parent's x coordinates; negative keeps the arrow in place. */
    private int mArrowOffset = -1;

    public Tooltip(Context context) {
        this(context, null);
    }

    public Tooltip(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(Holdr_ViewTooltip.LAYOUT, this, true);
        mHoldr = new Holdr_ViewTooltip(this);
    }

    @Override
    public void setContent(String message) {
        mHoldr.tooltipText.setText(message);
    }

    /**
     * Moves the arrow so that it points at x, given in the parent's coordinates.
     */
    public void setArrowOffset(int x) {
        mArrowOffset = x;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mArrowOffset >= 0) {
            int arrowLeft = mArrowOffset - left - mHoldr.tipIcon.getWidth() / 2;
            arrowLeft = Math.max(0, Math.min(arrowLeft, getWidth() - mHoldr.tipIcon.getWidth()));
            mHoldr.tipIcon.setTranslationX(arrowLeft - mHoldr.tipIcon.getLeft());
        }
    }
}
