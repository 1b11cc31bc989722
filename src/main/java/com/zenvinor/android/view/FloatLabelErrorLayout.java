/*
 * A FrameLayout that wraps exactly one AppCompatEditText and adds two text views of its own. A
 * floating label above the field takes the field's hint and animates in while the field has text
 * and out when it is empty. An error line sits below the field. The constructor builds both text
 * views from styled attributes before any XML children arrive. addView then catches the EditText,
 * sets its margins and passes it to setEditText, which wires up the text and focus listeners. The
 * error and focus flags feed onCreateDrawableState, so setError and onFocusChange refresh the
 * drawable state and the label colors follow.
 */
package com.zenvinor.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvinor.android.R;

import oak.util.CompatUtils;
import oak.util.OakUtils;

/**
 * Layout which an {@link android.widget.EditText} which can also show/hide a
 * floating label when the hint is hidden due to user input.
 *
 * <p>This class uses the {@code android:hint} attribute from the
 * {@link android.widget.EditText} child as the text for the label. It will only show itself
 * if the EditText has text input.</p>
 */
@SuppressWarnings("unused")
public class FloatLabelErrorLayout extends FrameLayout implements View.OnFocusChangeListener {

    private TextView mLabel;
    private TextView mErrorLabel;
    private AppCompatEditText mEditText;
    private ColorStateList mLabelColorStateList;
    private ColorStateList mEditTextColorStateList;
    /**
     * When true the error line is GONE, gets no bottom margin for the field, and setError ignores
     * every call.
     */
    private boolean hideError;
    private boolean hideUnderline;

    private static final long ANIMATION_DURATION = 150;

    private static final float DEFAULT_PADDING_LEFT_RIGHT_DP = 4;

    /**
     * Non-null means the custom error drawable state is active; setError stores null to clear it.
     */
    private String error;
    private boolean focused;

    /**
     * Extra drawable states merged in by onCreateDrawableState; the two arrays account for the +2
     * of reserved space.
     */
    private static final int[] ERROR_STATE = { R.attr.state_error };
    private static final int[] FOCUSED_STATE = { android.R.attr.state_focused };

    public FloatLabelErrorLayout(Context context) {
        this(context, null);
    }

    public FloatLabelErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLabelErrorLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatLabelErrorLayout);

        // Reads the styleable by index; the same padding goes on both sides of the label and of
        // the error line, defaulting to 4dp.
        final int sidePadding = a.getDimensionPixelSize(5, dipsToPix(DEFAULT_PADDING_LEFT_RIGHT_DP));
        hideError = a.getBoolean(1, false);
        hideUnderline = a.getBoolean(2, false);
        if (a.hasValue(0)) {
            mEditTextColorStateList = a.getColorStateList(0);
        } else {
            mEditTextColorStateList = getResources().getColorStateList(R.color.edittext_color);
        }

        mLabel = new TextView(context);

        mLabel.setPadding(sidePadding, 0, sidePadding, 0);
        mLabel.setVisibility(View.INVISIBLE);
        // Lets the label copy this layout's drawable state, so its color list reacts to the error
        // and focused states added below.
        mLabel.setDuplicateParentStateEnabled(true);
        // Label text size is applied in pixels. addView later uses that size as the EditText's top
        // margin, so the label fits above the field.
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(4, getResources().getDimension(R.dimen.float_label_default_size)));
        mLabel.setTypeface(OakUtils.getStaticTypeFace(getContext(), getResources().getString(R.string.opensans_regular)));
        if (a.hasValue(3)) {
            mLabelColorStateList = a.getColorStateList(3);
        } else {
            mLabelColorStateList = getResources().getColorStateList(R.color.edittext_label_color);
        }

        mLabel.setTextColor(mLabelColorStateList);


        mErrorLabel = new TextView(context);

        mErrorLabel.setPadding(sidePadding, 0, sidePadding, 0);
        mErrorLabel.setVisibility(hideError ? View.GONE : View.INVISIBLE);
        // Error text size is set in sp here, but addView reads it back in pixels as the field's
        // bottom margin.
        mErrorLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mErrorLabel.setTypeface(OakUtils.getStaticTypeFace(getContext(), getResources().getString(R.string.opensans_regular)));
        mErrorLabel.setTextColor(getResources().getColor(R.color.ssRed));
        mErrorLabel.setSingleLine(true);

        addView(mLabel, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams errorLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // Overrides the TOP gravity passed in, so the error line is pinned to the bottom edge,
        // inside the field's bottom margin.
        errorLayoutParams.gravity = Gravity.BOTTOM;
        addView(mErrorLabel, errorLayoutParams);
        focused = false;

        a.recycle();
        setClipChildren(false);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for two extra slots so both the error and focused states can be merged without
        // overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (error != null) {
            mergeDrawableStates(drawableState, ERROR_STATE);
        }
        if (focused) {
            mergeDrawableStates(drawableState, FOCUSED_STATE);
        }
        return drawableState;
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // If we already have an EditText, throw an exception
            if (mEditText != null) {
                throw new IllegalArgumentException("We already have an EditText, can only have one");
            } else if (!(child instanceof AppCompatEditText)) {
                throw new IllegalArgumentException("Must use AppCompatEditText with FloatLabelErrorLayout");
            }

            // Update the layout params so that contents is vertically at the bottom
            params = params instanceof ViewGroup.MarginLayoutParams
                    ? new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params)
                    : new FrameLayout.LayoutParams(params);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
            // Move the label to the top
            ((FrameLayout.LayoutParams) params).topMargin = (int) mLabel.getTextSize();
            if (hideError) {
                ((FrameLayout.LayoutParams) params).bottomMargin = 0;
            } else {
                ((FrameLayout.LayoutParams) params).bottomMargin = (int) mErrorLabel.getTextSize();
            }

            // Now setup the EditText
            setEditText((AppCompatEditText) child);
        }

        // Carry on adding the View...
        super.addView(child, index, params);
    }

    public boolean isEmpty() {
        return mEditText == null || mEditText.getText().length() == 0;
    }

    public String getText() {
        return mEditText == null ? null : mEditText.getText().toString();
    }

    /**
     * Called once per layout, since a second EditText is rejected in addView. The hint is read
     * only here, so a later hint change does not update the label.
     */
    private void setEditText(AppCompatEditText editText) {
        mEditText = editText;
        mEditText.setOnFocusChangeListener(this);

        if (hideUnderline) {
            CompatUtils.setBackground(mEditText, null);
        } else {
            mEditText.setSupportBackgroundTintList(mEditTextColorStateList);
            CompatUtils.setBackground(mEditText, ResourcesCompat.getDrawable(getResources(), R.drawable.abc_edit_text_material, getContext().getTheme()));
        }

        // Add a TextWatcher so that we know when the text input has changed
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    // The text is empty, so hide the label if it is visible
                    if (mLabel.getVisibility() == View.VISIBLE) {
                        hideLabel();
                    }

                }
                else {
                    // The text is not empty, so show the label if it is not visible
                    if (mLabel.getVisibility() != View.VISIBLE) {
                        showLabel();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
                // Empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                int before, int count) {
                // Empty
            }
        });

        // The same focus handler is attached to the field and to this layout, and either event
        // updates the focused drawable state.
        this.setOnFocusChangeListener(this);
        // Use the hint as the label text
        mLabel.setText(mEditText.getHint());
        // afterTextChanged fires only on edits, so text already present when the field is attached
        // shows the label at once, without animation.
        if (!TextUtils.isEmpty(mEditText.getText())) {
            mLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing null hides the line but keeps its space, since it is INVISIBLE and not GONE; either
     * way the drawable state is refreshed.
     */
    public void setError(String error) {
        if (!hideError) {
            this.error = error;
            if (error == null) {
                mErrorLabel.setVisibility(INVISIBLE);
                mErrorLabel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                Paint p = mErrorLabel.getPaint();
                p.measureText(error);

                mErrorLabel.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                mErrorLabel.setText(error);
                mErrorLabel.setVisibility(VISIBLE);
            }

            refreshDrawableState();
        }
    }

    public void setErrorTextSize(float size) {
        mErrorLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getLabel() {
        return mLabel;
    }

    /**
     * Starts from transparent, one label height lower, and slides into place. setListener(null)
     * drops any end listener left by hideLabel, because the view's property animator keeps its
     * listener between animations.
     */
    private void showLabel() {
        mLabel.setVisibility(View.VISIBLE);
        mLabel.setAlpha(0f);
        mLabel.setTranslationY(mLabel.getHeight());
        mLabel.animate()
                .alpha(1f)
                .translationY(0)
                .setDuration(ANIMATION_DURATION)
                .setListener(null)
                .start();
    }

    /**
     * Fades the label out while sliding it down by its own height. At the end the text is checked
     * again: if the user typed during the fade, the label is shown again instead of ending up
     * GONE.
     */
    private void hideLabel() {
        mLabel.setAlpha(1f);
        mLabel.setTranslationY(0);
        mLabel.animate()
                .alpha(0f)
                .translationY(mLabel.getHeight())
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (TextUtils.isEmpty(mEditText.getText())) {
                            mLabel.setVisibility(View.GONE);
                        } else {
                            showLabel();
                        }
                    }
                })
                .start();
    }

    /**
     * Converts dp to whole pixels by truncation; 4dp at a density of 2 gives 8px.
     */
    private int dipsToPix(float dps) {
        final Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Stores focus for onCreateDrawableState, which adds the focused state to this layout and,
        // through duplicated parent state, to the label.
        focused = hasFocus;
        refreshDrawableState();
    }
}
