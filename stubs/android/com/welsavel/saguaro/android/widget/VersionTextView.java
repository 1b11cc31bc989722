// Stand-in for com.welsavel.saguaro.android.widget.VersionTextView (Saguaro Android library): a TextView showing the app version.
package com.welsavel.saguaro.android.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welsavel.saguaro.android.R;

/**
 * Shows the full version text (string saguaro__full_version_text_dynamic) when
 * app:saguaro__isFullVersionText is true, otherwise the short one (default_version_text_dynamic).
 * Both are formatted with the version name (%1$s) and version code (%2$d) of the app's PackageInfo.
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

        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app always finds itself; the empty name and code 0 stay otherwise.
        }
        setText(context.getString(full ? R.string.saguaro__full_version_text_dynamic
                : R.string.default_version_text_dynamic, versionName, versionCode));
    }
}
