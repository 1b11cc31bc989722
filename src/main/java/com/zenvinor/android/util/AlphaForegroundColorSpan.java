package com.zenvinor.android.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

/**
 * Foreground colour span whose opacity can be changed after it is set, e.g. to fade a title.
 */
public class AlphaForegroundColorSpan extends ForegroundColorSpan {
    private float mAlpha = 1f;

    public AlphaForegroundColorSpan(int color) {
        super(color);
    }

    /**
     * @param alpha from 0 (invisible) to 1 (the colour's own opacity)
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = getForegroundColor();
        ds.setColor(Color.argb((int) (Color.alpha(color) * mAlpha), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
