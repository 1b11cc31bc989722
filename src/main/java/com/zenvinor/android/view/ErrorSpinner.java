package com.zenvinor.android.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.zenvinor.android.R;

/**
 * Spinner that can show an error state. setError(true) adds R.attr.state_error to its drawable
 * state, as FloatLabelErrorLayout does, so a background selector can draw it differently.
 */
public class ErrorSpinner extends AppCompatSpinner {

    private static final int[] ERROR_STATE = { R.attr.state_error };

    private boolean error;

    public ErrorSpinner(Context context) {
        super(context);
    }

    public ErrorSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setError(boolean error) {
        this.error = error;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (error) {
            mergeDrawableStates(drawableState, ERROR_STATE);
        }
        return drawableState;
    }
}
