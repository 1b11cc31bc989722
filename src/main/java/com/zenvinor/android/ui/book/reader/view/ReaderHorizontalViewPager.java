package com.zenvinor.android.ui.book.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal counterpart of ReaderVerticalViewPager: paging can be switched off while the reader
 * waits for content, and page web views never take a drag away from the pager.
 */
public class ReaderHorizontalViewPager extends ViewPager {

    private boolean isPagingEnabled = true;

    public ReaderHorizontalViewPager(Context context) {
        super(context);
    }

    public ReaderHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false stops the pager deferring to scrollable children, so horizontal drags always
     * page.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        // These exceptions from the base pager are swallowed, and the event is then reported as
        // not handled.
        try {
            if (isPagingEnabled) {
                result = super.onInterceptTouchEvent(ev);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException exception) {
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        try {
            if (isPagingEnabled) {
                result = super.onTouchEvent(ev);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException exception) {
        }

        return result;
    }

    /**
     * When disabled, touches are neither intercepted nor consumed, so they reach child views.
     */
    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }
}
