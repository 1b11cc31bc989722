package com.zenvinor.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Background image behind a pager that moves slower than the pages: the image fills the view's
 * height, and the pager's scroll position shifts it sideways by a fraction, up to its right edge.
 */
public class ParallaxImageView extends AppCompatImageView {
    /** How far the image moves for each pixel the pager scrolls. */
    private static final float PARALLAX_FACTOR = 0.2f;

    private int mCurrentTranslation;

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * @param translation how far the pager has scrolled, in pixels
     */
    public void setCurrentTranslation(int translation) {
        mCurrentTranslation = translation;
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.max((float) viewHeight / drawable.getIntrinsicHeight(),
                (float) viewWidth / drawable.getIntrinsicWidth());
        float maxShift = drawable.getIntrinsicWidth() * scale - viewWidth;
        float shift = Math.max(0, Math.min(mCurrentTranslation * PARALLAX_FACTOR, maxShift));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-shift, 0);
        setImageMatrix(matrix);
    }
}
