/*
 * Holds the single WebView of the webview layout, found by R.id.webview under the view passed to
 * the constructor; the field is null if that id is absent.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.webkit.WebView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.activity_webview
 */
public class Holdr_ActivityWebview extends Holdr {
    public static final int LAYOUT = R.layout.activity_webview;

    public WebView webview;

    public Holdr_ActivityWebview(View view) {
        super(view);
        webview = (WebView) view.findViewById(R.id.webview);
    }
}
