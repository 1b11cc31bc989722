// Stand-in for oak.aspectratioview.widget.AspectRatioLayout (oak Android library): a FrameLayout whose height follows its width by a ratio.
package oak.aspectratioview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import oak.aspectratioview.R;

/**
 * Measures its width as usual and sets its height to width / ratio, where the ratio is
 * width:height from {@link #setAspectRatio(int, int)} or app:oakAspectRatio (a float such as
 * 1.778). Without a ratio it measures like a FrameLayout.
 */
public class AspectRatioLayout extends FrameLayout {

    private float mAspectRatio;

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout, defStyleAttr, 0);
        mAspectRatio = a.getFloat(R.styleable.AspectRatioLayout_oakAspectRatio, 0f);
        a.recycle();
    }

    public void setAspectRatio(int width, int height) {
        float ratio = width > 0 && height > 0 ? (float) width / height : 0f;
        if (ratio != mAspectRatio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0f && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width / mAspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
