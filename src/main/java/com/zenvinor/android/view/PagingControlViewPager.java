/*
 * Gates both touch hooks on one flag. When the flag is false, onInterceptTouchEvent and
 * onTouchEvent return false without calling the ViewPager versions, so drags reach child views or
 * go unhandled.
 */
package com.zenvinor.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages can still be changed from code.
 */
public class PagingControlViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public PagingControlViewPager(Context context) {
        super(context);
    }

    public PagingControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is redrawn or reset here; the flag is read again on each touch event.
     */
    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
