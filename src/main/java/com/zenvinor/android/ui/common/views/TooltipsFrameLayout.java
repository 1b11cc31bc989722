/*
 * Overlay that places fading tooltips at given coordinates and hides itself once the last is
 * dismissed. createToolTip clamps the point inside the margins, anchors the tooltip left or right
 * depending on room, adds it as a child and makes the layout visible; tapping a tooltip runs the
 * optional listener, fades it out over 500 ms and removes it.
 */
package com.zenvinor.android.ui.common.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinor.android.R;

public class TooltipsFrameLayout extends FrameLayout {

    private int baseMargin;

    private int tooltipWidth;

    public TooltipsFrameLayout(Context context) {
        this(context, null);
    }

    public TooltipsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TooltipsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clickable so touches on empty areas are consumed by this layout.
        setClickable(true);
        tooltipWidth = getResources().getDimensionPixelSize(R.dimen.tooltip_width);
        baseMargin = getResources().getDimensionPixelSize(R.dimen.quarter_margin);
    }

    public void createToolTip(String message, int x, int y) {
        createToolTip(message, x, y, null);
    }

    public void createToolTip(String message, int x, int y, View.OnClickListener listener) {
        final Tooltip tooltip = new Tooltip(getContext());
        tooltip.setContent(message);

        final LayoutParams params = new LayoutParams(tooltipWidth, LayoutParams.WRAP_CONTENT);

        // Keeps the point within baseMargin of each edge; with width 1000 and margin 10, x = 2000
        // becomes 990.
        x = Math.min(Math.max(x, baseMargin), getWidth() - baseMargin);
        y = Math.min(Math.max(y, baseMargin), getHeight() - baseMargin);

        // Tooltip doesn't fit on right side
        if ((x + tooltipWidth) > (getWidth() - baseMargin) && (x - tooltipWidth) >= baseMargin) {
            params.gravity = Gravity.RIGHT;
            params.setMargins(0, y, getWidth() - x, 0);
        } else if ((x + tooltipWidth) <= getWidth() - baseMargin) {
            params.gravity = Gravity.LEFT;
            params.setMargins(x, y, 0, 0);
        } else {
            params.gravity = Gravity.LEFT;
            params.setMargins(baseMargin, y, 0, 0);
            tooltip.setArrowOffset(x);
        }
        tooltip.setLayoutParams(params);

        tooltip.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            tooltip.animate().alpha(0).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // Removes only this tooltip while others remain; the last one clears
                            // the layout and hides it.
                            if (getChildCount() > 1) {
                                removeView(tooltip);
                            } else {
                                dismissTooltips();
                            }
                        }
                    });
        });

        // Starts transparent so it fades in over 500 ms.
        tooltip.setAlpha(0);
        addView(tooltip);
        setVisibility(VISIBLE);
        tooltip.animate().alpha(1).setDuration(500).start();
    }

    public void dismissTooltips() {
        removeAllViews();
        setVisibility(INVISIBLE);
    }
}
