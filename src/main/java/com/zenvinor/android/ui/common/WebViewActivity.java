/*
 * Shows a single web page: startFromUrl puts the URL in the intent, and onCreate inflates the
 * layout, binds its views and loads that URL.
 */
package com.zenvinor.android.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ActivityWebview;

public class WebViewActivity extends BaseActivity {

    private static final String ARGS_URL = "args_url";

    private Holdr_ActivityWebview holdr;

    /**
     * Starts activity to show web content
     */
    public static void startFromUrl(Context context, String url) {
        final Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(ARGS_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        holdr = new Holdr_ActivityWebview(getWindow().getDecorView());
        // Reads the URL that startFromUrl stored under ARGS_URL. A default WebChromeClient is
        // installed right after the load call.
        holdr.webview.loadUrl(getIntent().getStringExtra(ARGS_URL));
        holdr.webview.setWebChromeClient(new WebChromeClient());
    }
}
