/*
 * Shows the privacy policy page in a WebView under a toolbar with an up arrow, loading its URL
 * from string resources with JavaScript and DOM storage turned on. Links the user follows in the
 * page pass through the inner WebViewClient. A mailto link becomes a support email intent,
 * prefilled with app, OS and device details. Every other link is loaded in the same WebView.
 */
package com.zenvinor.android.ui.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.BaseActivity;
import com.welsavel.saguaro.android.Saguaro;

/**
 * Activity that displays the Privacy Policy
 */
public class SettingsLegalPrivacypolicyWebview extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_legal_privacypolicy);
        Toolbar ppToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(ppToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_privacypolicy);

        trackScreen("Privacy Policy Screen");

        WebView ppWebView = (WebView) findViewById(R.id.settings_privacypolicy_webview);
        // The client must be set before loadUrl so that link clicks in the loaded page reach
        // shouldOverrideUrlLoading below, instead of being handed to another app by the WebView's
        // default handling.
        ppWebView.setWebViewClient(new myWebClient());

        WebSettings webSettings = ppWebView.getSettings();

        // enable javascript to make the page fully functional. enable dom storage for HTML5
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        ppWebView.loadUrl(getResources().getString(R.string.url_privacypolicy_english));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back key, but the item is still passed to the superclass
            // afterwards, and that call's result is what this method returns.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public class myWebClient extends WebViewClient{
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any mailto link opens a message to the support address from resources, whatever
            // address the link itself names.
            if (url.startsWith("mailto:")) {
                Intent emailSupport = new Intent(Intent.ACTION_SENDTO);
                emailSupport.setData(Uri.parse(getResources().getString(R.string.settings_support_email)));
                emailSupport.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.settings_support_email_subject));
                // The body starts with two blank lines for the user's own text, followed by the
                // app version, OS version and device name, one per line.
                emailSupport.putExtra(Intent.EXTRA_TEXT, "\n\n" + Saguaro.getFullVersionString(SettingsLegalPrivacypolicyWebview.this) + "\n" + Saguaro.getOsVersion() + "\n" + Saguaro.getDeviceName());

                // Ensure someone can actually handle the email intent. It is highly unlikely someone would not be able to
                // handle this, but we will handle it anyhow
                if (emailSupport.resolveActivity(getPackageManager()) != null)
                {
                    startActivity(emailSupport);
                }

                // Make sure we return back to the rendered state
                view.reload();
            } else {
                // The clicked URL is loaded into this same WebView rather than opened in a
                // browser.
                view.loadUrl(url);
            }

            // Returning true tells the WebView that this method has handled the load, both for the
            // email intent and for the loadUrl call above.
            return true;
        }

    }
}
