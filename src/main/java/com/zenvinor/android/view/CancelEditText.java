package com.zenvinor.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search field with a clear button, under the name the onboarding screens use. All behaviour
 * (the cancel drawable, {@link TextCancelListener}, the oakFont attribute) comes from
 * {@link oak.viewswithfont.widget.CancelEditText}.
 */
public class CancelEditText extends oak.viewswithfont.widget.CancelEditText {

    public CancelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
