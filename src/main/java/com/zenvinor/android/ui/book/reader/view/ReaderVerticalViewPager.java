/*
 * A VerticalViewPager whose swipe paging can be switched off with setPagingEnabled. While paging
 * is off, both touch handlers return false and leave the event to other views. Both handlers also
 * swallow IndexOutOfBoundsException and IllegalArgumentException thrown by the parent and treat
 * that event as unhandled.
 */
package com.zenvinor.android.ui.book.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class ReaderVerticalViewPager extends VerticalViewPager {

    private boolean isPagingEnabled = true;

    public ReaderVerticalViewPager(Context context) {
        super(context);
    }

    public ReaderVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always reports that no child can scroll, so the pager never hands a drag to scrollable
     * content inside a page.
     */
    @Override
    protected boolean canScroll(View v, boolean vertical, int scrollAmount, int x, int y) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;

        // If the parent throws one of the two caught exceptions, result stays false, so the
        // gesture is not intercepted.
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

    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

}
