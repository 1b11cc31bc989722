/*
 * A header that shrinks from its measured height down to the toolbar height, either by following a
 * RecyclerView's scroll or through collapse and expand animations. A pre-draw listener records the
 * full header height once layout gives it a nonzero height. That height and the action bar size
 * set the translation range that scrolling moves the container through. Scroll position also
 * drives the alpha of the title and subtitle spans, so the text shows only near the fully
 * collapsed state. The collapse and expand animators resize this view and the header content
 * together. They share one listener that keeps isAnimating and isCollapsed in step.
 */
package com.zenvinor.android.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.util.AlphaForegroundColorSpan;

/**
 * This is a parallax toolbar with an expanding/collapsing header view.
 */
public class ExpandableToolbar extends FrameLayout {

    /**
     * Duration in milliseconds for both the collapse and expand animator sets.
     */
    private static final int ANIM_DURATION = 200;

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;

    private int mToolbarHeight;
    private int mHeaderHeight;
    /**
     * Most negative translationY the container may reach: toolbar height minus header height, so a
     * 300px header over a 56px toolbar gives -244.
     */
    private int mMinHeaderTranslation;

    private View mContainer;
    private FrameLayout mContent;

    private AlphaForegroundColorSpan mAlphaTitleForegroundColorSpan;
    private AlphaForegroundColorSpan mAlphaSubTitleForegroundColorSpan;

    private SpannableString mSpannableTitleString;
    private SpannableString mSpannableSubTitleString;

    private Interpolator mInterpolator;

    /**
     * Flipped only in the animator listener's onAnimationEnd, so it changes only after a resize
     * animation finishes.
     */
    private boolean isCollapsed = false;
    private boolean isAnimating = false;

    /**
     * Header height captured at first layout; getScrolledY adds it as the height taken by
     * everything above the second adapter row.
     */
    int startHeight;

    int white;

    int primaryColor;

    int transparent;

    public ExpandableToolbar(Context context) {
        this(context, null);
    }

    public ExpandableToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The inflated layout must supply container, toolbar and header_content ids, because every
        // later method uses these three views.
        inflate(context, R.layout.view_expandable_toolbar, this);
        mContainer = findViewById(R.id.container);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mContent = (FrameLayout) findViewById(R.id.header_content);

        // calculate the action bar size
        final int[] abSzAttr = new int[] { R.attr.actionBarSize };
        final int indexOfAttrTextSize = 0;
        // Reads only the actionBarSize attribute, so index 0 is its slot; with no value the
        // toolbar height falls back to -1.
        final TypedArray a = context.obtainStyledAttributes(attrs, abSzAttr);

        mToolbarHeight = a.getDimensionPixelSize(indexOfAttrTextSize, -1);
        a.recycle();

        white = getResources().getColor(R.color.white);
        primaryColor = getResources().getColor(R.color.primary);
        transparent = getResources().getColor(android.R.color.transparent);

        mAlphaTitleForegroundColorSpan = new AlphaForegroundColorSpan(white);
        mAlphaSubTitleForegroundColorSpan = new AlphaForegroundColorSpan(white);

        mInterpolator = new FastOutSlowInInterpolator();

        // Height is unknown until layout runs, so this waits for the first pre-draw with a nonzero
        // height. It records that height, then removes itself so later resizes from the animators
        // do not overwrite it. Returning true lets the frame draw.
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (getHeight() > 0) {
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            mHeaderHeight = getHeight();
                            startHeight = getHeight();
                            mMinHeaderTranslation = -mHeaderHeight + mToolbarHeight;
                        }
                        return true;
                    }
                });

        mMinHeaderTranslation = -mHeaderHeight + mToolbarHeight;
    }

    /**
     * Pins input to [min, max]; for example clamp(1.3, 0, 1) returns 1 and clamp(-0.5, 0, 1)
     * returns 0.
     */
    public float clamp(float input, float min, float max) {
        return Math.max(min, Math.min(input, max));
    }

    /**
     * Replaces any earlier header view and registers a fresh one-shot pre-draw listener, so the
     * header height is measured again for the new content.
     */
    public void addHeaderContent(View v) {
        mContent.removeAllViews();
        mContent.addView(v);

        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (getHeight() > 0) {
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            mHeaderHeight = getHeight();
                            startHeight = getHeight();
                            mMinHeaderTranslation = -mHeaderHeight + mToolbarHeight;
                        }
                        return true;
                    }
                });
    }

    public void addHeaderContent(@LayoutRes int layoutId) {
        addHeaderContent(LayoutInflater.from(getContext()).inflate(layoutId, mContent, false));
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setTitle(@StringRes int title) {
        setTitle(getResources().getString(title));
    }

    /**
     * Wrapping the title in a SpannableString gives setTitleAlpha a span target; titles set
     * straight on the Toolbar are not faded.
     */
    public void setTitle(CharSequence title) {
        mSpannableTitleString = new SpannableString(title);
        getToolbar().setTitle(mSpannableTitleString);
    }

    public void setSubtitle(CharSequence title) {
        mSpannableSubTitleString = new SpannableString(title);
        mToolbar.setSubtitle(mSpannableSubTitleString);
    }

    /**
     * Limits the requested height to the range from toolbar height to recorded header height; with
     * 56 and 300, a request of 20 becomes 56 and 400 becomes 300.
     */
    public void setHeaderHeight(int heightInPx) {
        if (heightInPx < mToolbarHeight) {
            heightInPx = mToolbarHeight;
        }
        else if (heightInPx > mHeaderHeight) {
            heightInPx = mHeaderHeight;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, heightInPx);
        setLayoutParams(params);
        requestLayout();

        requestLayout();
    }

    /**
     * Must be called before getScrolledY is used, and the RecyclerView must use a
     * LinearLayoutManager because getScrolledY casts to it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int scrollY = getScrolledY();
                // Moves the container up by the scroll distance, but no further than
                // mMinHeaderTranslation, so the toolbar strip stays on screen.
                float headerTranslation = Math.max(-scrollY, mMinHeaderTranslation);
                mContainer.setTranslationY(headerTranslation);

                // Progress toward full collapse: with a limit of -244, a translation of -122 gives
                // 0.5 and -244 gives 1.
                float ratio = clamp(mContainer.getTranslationY() / mMinHeaderTranslation, 0.0f, 1.0f);

                // Maps the last fifth of collapse onto alpha 0 to 1: a ratio of 0.8 gives 0, 0.9
                // gives 0.5 and 1 gives 1; lower ratios clamp to 0.
                float value = 5 * ratio - 4;
                setTitleAlpha(clamp(value, 0.0f, 1.0f));
            }
        });
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Reuses one span object per string. setSpan on a span already attached moves it instead of
     * adding another, so repeated calls never stack spans. The string is set on the Toolbar again
     * so it redraws with the new alpha.
     */
    private void setTitleAlpha(float alpha) {
        if (mSpannableTitleString != null) {
            mAlphaTitleForegroundColorSpan.setAlpha(alpha);
            mSpannableTitleString.setSpan(mAlphaTitleForegroundColorSpan, 0, mSpannableTitleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mToolbar.setTitle(mSpannableTitleString);
        }

        if (mSpannableSubTitleString != null) {
            mAlphaSubTitleForegroundColorSpan.setAlpha(alpha);
            mSpannableSubTitleString.setSpan(mAlphaSubTitleForegroundColorSpan, 0, mSpannableSubTitleString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mToolbar.setSubtitle(mSpannableSubTitleString);
        }
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void collapse() {
        // Skips the call while collapsed or while a resize animation runs, so a collapse never
        // starts on top of another animation.
        if (!isCollapsed() && !isAnimating()) {
            this.animate().cancel();
            getCollapseAnimator().start();
        }
    }

    /**
     * Animates from the current height down to the toolbar height. Each frame builds one
     * LayoutParams object and applies it to both this view and the header content, so the two stay
     * the same height.
     */
    private AnimatorSet getCollapseAnimator() {
        final AnimatorSet animatorSet = new AnimatorSet();
        final int startHeight = getHeight();

        final ValueAnimator slideUpAnimator = ValueAnimator.ofInt(startHeight, mToolbarHeight);
        slideUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
                setLayoutParams(params);
                mContent.setLayoutParams(params);
                requestLayout();
            }
        });

        animatorSet.playTogether(slideUpAnimator);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.addListener(new ExpandCollapseAnimatorListener());

        return animatorSet;
    }

    /**
     * Collapse and expand each attach a new instance. isCollapsed toggles on end, so its meaning
     * depends on each animation running to completion.
     */
    private class ExpandCollapseAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimating = false;
            isCollapsed = !isCollapsed;
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }

    /**
     * Grows the view from its current height back to the recorded header height. At the same time
     * it animates the toolbar view's alpha toward 1.
     */
    private AnimatorSet getExpandAnimator() {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.setInterpolator(new FastOutLinearInInterpolator());
        animatorSet.addListener(new ExpandCollapseAnimatorListener());

        final ValueAnimator animator = ValueAnimator.ofInt(getHeight(), mHeaderHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
                setLayoutParams(params);
                mContent.setLayoutParams(params);
                requestLayout();
            }
        });

        ObjectAnimator titleAlphaAnimator = ObjectAnimator.ofFloat(mToolbar, View.ALPHA, 1f);
        titleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Fades the title spans opposite to the toolbar's alpha: at an animated value of
                // 0.25 the text alpha is 0.75, and at the end it is 0.
                setTitleAlpha(1 - (float) animation.getAnimatedValue());
            }
        });

        animatorSet.playTogether(animator, titleAlphaAnimator);

        return animatorSet;
    }

    /**
     * Acts only when collapsed; isAnimating is not checked here.
     */
    public void expand() {
        if (isCollapsed()) {
            this.animate().cancel();
            getExpandAnimator().start();
        }
    }

    /**
     * Exposes a TextView's current text color as an Integer property so an ObjectAnimator can read
     * and write it.
     */
    final Property<TextView, Integer> property = new Property<TextView, Integer>(int.class, "textColor") {
        @Override
        public Integer get(TextView object) {
            return object.getCurrentTextColor();
        }

        @Override
        public void set(TextView object, Integer value) {
            object.setTextColor(value);
        }
    };

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * Estimates the RecyclerView's scroll offset from its first visible child. It treats every
     * earlier row as that child's height, plus startHeight once the first row is off screen. At
     * position 0 with top -40 this gives 40. At position 2 with top -10, row height 100 and
     * startHeight 300 it gives 10 + 300 + 200 = 510.
     */
    public int getScrolledY() {
        View c = mRecyclerView.getChildAt(0); //this is the first visible row
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + ((firstVisiblePosition >= 1) ? startHeight : 0) + c.getHeight() * firstVisiblePosition;
    }
}
