/*
 * Shows marketing web content full screen. onCreate finds the WebView, turns on JavaScript and
 * automatic image loading, hides the vertical scrollbar and loads the URL from the url_marketing
 * string resource.
 */
package com.zenvinor.android.ui.home.home.trytheapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvinor.android.R;

public class MarketingContentActivity extends AppCompatActivity {

    private WebView marketingContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_content);

        marketingContent = (WebView) findViewById(R.id.marketingcontent);
        marketingContent.setWebViewClient(new ZenvinorWebView());
        marketingContent.getSettings().setLoadsImagesAutomatically(true);
        marketingContent.getSettings().setJavaScriptEnabled(true);
        marketingContent.setVerticalScrollBarEnabled(false);

        marketingContent.loadUrl(this.getResources().getString(R.string.url_marketing));
    }

    /**
     * Returning true after loading the URL itself keeps every link navigation inside this WebView
     * instead of handing it to another app.
     */
    private class ZenvinorWebView extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
