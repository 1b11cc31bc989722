// Stand-in for com.welsavel.saguaro.android.widget.VersionTextView (Saguaro Android library): a TextView showing the app version.
package com.welsavel.saguaro.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welsavel.saguaro.android.R;
import com.welsavel.saguaro.android.Saguaro;

/**
 * Shows the full version text (string saguaro__full_version_text_dynamic) when
 * app:saguaro__isFullVersionText is true, otherwise the short one (default_version_text_dynamic).
 * Both are formatted by {@link Saguaro#getVersionString}.
 */
public class VersionTextView extends TextView {

    public VersionTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VersionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VersionTextView, defStyleAttr, 0);
        boolean full = a.getBoolean(R.styleable.VersionTextView_saguaro__isFullVersionText, false);
        a.recycle();

        setText(Saguaro.getVersionString(context, full ? R.string.saguaro__full_version_text_dynamic
                : R.string.default_version_text_dynamic));
    }
}
