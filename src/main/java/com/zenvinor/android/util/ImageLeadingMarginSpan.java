package com.zenvinor.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Indents the first lines of a text by a margin, so the text flows around an image beside them;
 * the lines after those are not indented.
 */
public class ImageLeadingMarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {
    private final int mLines;
    private final int mMargin;

    public ImageLeadingMarginSpan(int lines, int margin) {
        mLines = lines;
        mMargin = margin;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // "first" is true for the lines counted by getLeadingMarginLineCount().
        return first ? mMargin : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return mLines;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
