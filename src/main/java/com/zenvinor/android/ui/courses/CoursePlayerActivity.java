/*
 * Plays one course asset in an embedded WebView. The asset arrives as an intent extra. On a fresh
 * start, its URL and authorization header are fetched from the API and loaded together. One
 * WebView instance is kept for the activity's life and re-attached to the layout container after
 * configuration changes, while saved instance state restores its history instead of fetching
 * again. Custom-scheme URLs either close the player or open in WebViewActivity, and the page's
 * window.open and window.close are replaced with an in-page modal. A connectivity receiver, live
 * only between onResume and onPause, closes the player when the network drops, or on mobile data
 * when the offline sync setting is off.
 */
package com.zenvinor.android.ui.courses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.connectivity.ConnectivityChangeReceiver;
import com.zenvinor.android.api.connectivity.NetworkConnectionState;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivityCoursePlayer;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.WebViewActivity;
import com.zenvinor.android.ui.settings.SettingsPreferenceActivity;
import com.zenvinor.android.util.AnalyticsUtil;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.LogUtils;
import com.zenvinor.android.util.UiUtils;

import java.util.Arrays;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Passed as the responder to ApiUtils.onNetworkOffline, so the goOffline and
 * onCheckingNetworkSettings methods below are how network failures end the player.
 */
public class CoursePlayerActivity extends BaseActivity implements NetworkErrorResponder {
    /**
     * Filled by the Dagger component built in onCreate, so nothing may touch api or data before
     * that inject call.
     */
    @Inject ZenvinorApi api;
    @Inject Datastore data;

    /**
     * Intent extra key under which getStartIntent stores the Parcelable asset that onCreate reads
     * back.
     */
    private static final String ARGS_ASSET = "args_asset";

    private Asset mAsset;
    /**
     * Set only after the asset location loads successfully; while false, trackExit reports
     * nothing, so exits before playback or after a recreate record no timing.
     */
    private boolean mCoursePlaying;

    /**
     * elapsedRealtime in milliseconds at the moment the asset URL load was issued; trackExit
     * subtracts it to get the time spent.
     */
    private long userTime = 0;

    private Holdr_ActivityCoursePlayer holdr;

    WebView webview;

    int alertCount = 0;

    private SslCertificate acceptedCertificate;

    /**
     * Only the new state (second argument) is examined: NOT_CONNECTED ends playback through the
     * shared offline handling, MOBILE is checked against the offline sync setting, and every other
     * state is ignored.
     */
    private ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver() {
        @Override
        public void onNetworkConnectionChanged(NetworkConnectionState networkConnectionState, NetworkConnectionState networkConnectionState1) {

            switch (networkConnectionState1) {
                case NOT_CONNECTED:
                    ApiUtils.onNetworkOffline(CoursePlayerActivity.this, CoursePlayerActivity.this);
                    break;
                case MOBILE:
                    // With the offline sync state off, mobile streaming is refused: both dialog
                    // buttons close the player, and the second also opens the settings screen so
                    // the user can change the preference.
                    if (!data.getOfflineSyncState()) {
                        UiUtils.createAlertDialog(CoursePlayerActivity.this, null,
                                getString(R.string.streaming_disabled_message),
                                getString(R.string.got_it),
                                getString(R.string.go_to_settings),
                                (dialogInterface, i) -> {
                                    CoursePlayerActivity.this.finish();
                                    dialogInterface.dismiss();
                                },
                                (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    CoursePlayerActivity.this.finish();
                                    Intent intent = new Intent(CoursePlayerActivity.this, SettingsPreferenceActivity.class);
                                    startActivity(intent);
                                }, false);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Starts the player with the intent built by getStartIntent.
     */
    public static void startFromAsset(Context context, Asset asset) {
        context.startActivity(getStartIntent(context, asset));
    }

    /**
     * onCreate reads mAsset.title and mAsset.id right away, so every launch needs this extra;
     * going through here guarantees it.
     */
    public static Intent getStartIntent(Context context, Asset asset) {
        Intent i = new Intent(context, CoursePlayerActivity.class);
        i.putExtra(ARGS_ASSET, asset);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        OrientationEventListener orientationEventListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                System.out.println(orientation);
            }};

        reorient(getResources().getConfiguration());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_player);
        // Injection must come after setContentView but before api and data are used below; a new
        // component is built for each onCreate.
        DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                .persistenceModule(new PersistenceModule())
                .apiModule(new ApiModule())
                .build().inject(this);
        // holdr binds toolbar and webviewContainer from the inflated layout, so it must follow
        // setContentView and precede createWebview, which adds the WebView to that container.
        holdr = new Holdr_ActivityCoursePlayer(getWindow().getDecorView());
        mAsset = getIntent().getParcelableExtra(ARGS_ASSET);
        createWebview();
        setSupportActionBar(holdr.toolbar);
        getSupportActionBar().setTitle(mAsset.title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_ic_clear);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only a fresh start fetches the asset location and sends the 'Asset Played' event; after
        // recreation the new WebView restores the saved back/forward history instead, and
        // mCoursePlaying stays false.
        if (savedInstanceState == null) {
            api.getAssetLocation(data.getAuthToken(), mAsset.id, null, null, null, false)
                    .compose(ApiUtils.applySchedulers())
                    .subscribe((AssetLocationResponse contentLocation) -> {
                        trackEvent(AnalyticsUtil.getAnalyticsCategoryFromAsset(mAsset.assetBin), "Asset Played", mAsset.getIdWithoutPrefix());
                        mCoursePlaying = true;
                        // The playback clock starts when the load is issued, not when the page
                        // finishes loading.
                        userTime = SystemClock.elapsedRealtime();
                        HashMap<String, String> options = new HashMap<>();
                        // The header map passed to loadUrl is added to that initial request for
                        // the asset URL.
                        options.put("Authorization", contentLocation.getAuthorizationHeader());
                        webview.loadUrl(contentLocation.getAssetUrl(), options);
                    }, (Throwable error) -> {
                        // Network errors go through the shared offline handling with this activity
                        // as the responder; any other error only shows its message in a toast and
                        // leaves the player open with an empty WebView.
                        if (ApiUtils.isErrorNetworkError(error)) {
                            ApiUtils.onNetworkOffline(this, this);
                        } else {
                            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            webview.restoreState(savedInstanceState);
        }
    }

    @Override protected void onResume() {
        super.onResume();
        webview.onResume();
        // Connectivity changes are handled only while the activity is in the foreground; the
        // WebView is resumed and paused alongside the receiver.
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override protected void onPause() {
        super.onPause();
        webview.onPause();
        // Must stay paired with the registration in onResume, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(connectivityChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up button goes through onBackPressed so trackExit runs, and the event
        // still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The existing WebView is detached and re-added, not rebuilt, because createWebview only
        // constructs one while webview is null; the loaded course keeps its page state.
        holdr.webviewContainer.removeAllViews();
        createWebview();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.log("LAND");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.log("PORT");
        }
    }

    /**
     * Builds and configures the WebView on the first call only, then attaches it to
     * webviewContainer on every call; callers must remove it from any earlier parent first,
     * because a view that already has a parent cannot be added again.
     */
    private void createWebview() {
        if (webview == null) {
            webview = new WebView(this);
            webview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webview.setWebViewClient(new WebViewClient() {
                                         @Override
                                         public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                             if (url.startsWith("skillsoftcontent://")) {
                                                 if (url.equals("skillsoftcontent://close")) {
                                                     trackExit();
                                                     finish();
                                                 }
                                                 return true;
                                             }
                                             return super.shouldOverrideUrlLoading(view, url);
                                         }
                                     });
            // Watches resource loads for the custom scheme and reinstalls the window.open and
            // window.close overrides after each page finishes loading.
            WebViewClient webViewClient = new WebViewClient() {

                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    if (url != null){
                        if (url.startsWith("skillsoftcontent://")) {
                            // Launch another Activity that handles URLs
                            if (url.equals("skillsoftcontent://close")) {
                                trackExit();
                                finish();
                            } else {
                                WebViewActivity.startFromUrl(CoursePlayerActivity.this,url.replaceFirst("skillsoftcontent://", "http://"));

                            }

                        }
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // the user has already accepted this certificate; proceed without asking again
                    final SslCertificate certificate = error.getCertificate();
                    if( alertCount >= 1 && sameCertificate(acceptedCertificate, certificate) ) {
                        handler.proceed();
                    }
                    else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(CoursePlayerActivity.this, R.style.SettingsDialog);
                        builder.setMessage( getString(R.string.ssl_proceed) );
                        builder.setPositiveButton(getString(R.string.cont), (dialogInterface, i) -> {
                            alertCount ++;
                            acceptedCertificate = certificate;
                            handler.proceed();
                        });
                        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> handler.cancel());
                        builder.show();

                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Replace window.open/window.close with an in-page modal iframe
                    webview.loadUrl("javascript:(function() {window.open = function(url, s1, s2) { \n if ($(\"#appModal\").length==0) {\n" +
                            "   $('body').append('<div id=\"appModal\" style=\"width: 100%; height: 100%; background-color: rgba(0,0,0,0.8); position: absolute; " +
                            "z-index:10000; display:none; top: 0px;\"><div id=\"appcontent\" style=\"width: 80%; height: 80%; background-color: #FFFFFF; position: absolute; " +
                            "z-index:10001; margin-left:10%; margin-right: 10%; margin-top: 20px;\"></div></div>');\n" +
                            "   $(\"#appModal\").click(function(e) { $(\"#appModal\").fadeOut(); });\n" +
                            " }\n" +
                            " $('#appcontent').html('<iframe width=\"100%\" height=\"100%\" src=\"'+url.split('skillsoftcontent://').join('http://')+'\"></iframe>');\n" +
                            " $('#appModal').fadeIn();\n" +
                            "}\n" +
                            "\n" +
                            "window.close = function() {\n" +
                            "$(\"#appModal\").fadeOut();\n" +
                            "}" + "})()");
                }

                // Logs the error code under a fixed tag, then leaves handling to the default
                // client.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.i("WEB_VIEW_TEST1", "error code:" + errorCode);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

            };
            webview.setWebViewClient(webViewClient);
            webview.setWebChromeClient(new WebChromeClient());
            // MyChrome adds fullscreen video support through onShowCustomView and
            // onHideCustomView.
            webview.setWebChromeClient(new MyChrome());
            // JavaScript is needed for the onPageFinished injection; DOM storage and multiple
            // windows are also enabled for the course pages.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setSupportMultipleWindows(true);
            webview.getSettings().setDomStorageEnabled(true);
            // Overview mode with a wide viewport lays the page out at its own viewport width and
            // zooms out to fit the screen.
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            // Remote WebView debugging is turned on only for debuggable builds on KitKat or later,
            // where this static method exists.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }


        }
        holdr.webviewContainer.addView(webview);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // WebView history goes into the same bundle that onCreate later passes to restoreState.
        webview.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Timing is recorded before the default back handling finishes the activity.
        trackExit();
        super.onBackPressed();
    }

    /**
     * Reports the time since the asset URL load was issued as 'Asset Played', and also as 'Asset
     * Abandoned' when it is under 30 seconds. For example, exiting after 12,000 ms sends both
     * events, while exiting after 45,000 ms sends only the first. Both events use the analytics
     * category derived from the asset's assetBin.
     */
    final void trackExit() {
        if (mCoursePlaying) {
            final long timeSpent = SystemClock.elapsedRealtime() - userTime;
            trackUserTiming(AnalyticsUtil.getAnalyticsCategoryFromAsset(mAsset.assetBin), timeSpent, "Asset Played", mAsset.getIdWithoutPrefix());
            if (timeSpent < 30000L) {
                trackUserTiming(AnalyticsUtil.getAnalyticsCategoryFromAsset(mAsset.assetBin), timeSpent, "Asset Abandoned", mAsset.getIdWithoutPrefix());
            }
        }
    }

    @Override
    public void goOffline() {

        // Returns a custom result code to the caller, records timing, then closes the player.
        this.setResult(1693);
        trackExit();
        this.finish();

    }

    @Override
    public void onCheckingNetworkSettings() {

        // Returns RESULT_CANCELED so the caller can tell this exit apart from goOffline.
        this.setResult(Activity.RESULT_CANCELED);
        trackExit();
        this.finish();

    }

    /**
     * Compares two certificates by their saved-state bundles. The result is false if either
     * certificate or bundle is null or the key sets differ. Otherwise every value must match, and
     * byte arrays are compared by content with Arrays.equals, because array equals only checks
     * identity.
     */
    private static boolean sameCertificate(SslCertificate first, SslCertificate second) {
        if (first == null || second == null) {
            return false;
        }
        Bundle a = SslCertificate.saveState(first);
        Bundle b = SslCertificate.saveState(second);
        if (a == null || b == null || !a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            Object u = a.get(key);
            Object v = b.get(key);
            if (u instanceof byte[] && v instanceof byte[]) {
                if (!Arrays.equals((byte[]) u, (byte[]) v)) {
                    return false;
                }
            } else if (u == null ? v != null : !u.equals(v)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only logs the orientation: PORTRAIT for portrait, LANDSCAPE for any other value, including
     * undefined.
     */
    private void reorient(Configuration config) {
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.log("PORTRAIT");
        } else {
            LogUtils.log("LANDSCAPE");
        }
    }

    /**
     * Shows HTML5 fullscreen video by placing the page's custom view over the window's decor view.
     * It saves the previous system UI flags and requested orientation so onHideCustomView can
     * restore them.
     */
    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {
        }

        /**
         * Returns a poster bitmap from the given resource only while a custom view is showing, and
         * null otherwise.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Undoes onShowCustomView in reverse and then notifies the WebView through the stored
         * callback. It must only run while a custom view is shown, because mCustomViewCallback is
         * null otherwise.
         */
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            CoursePlayerActivity.this.setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // A second show request while one view is active hides the current view and
            // immediately signals the new callback, so views never stack.
            if (this.mCustomView != null) {
                onHideCustomView();
                paramCustomViewCallback.onCustomViewHidden();
                return;
            }
            this.mCustomView = paramView;
            // Captured before anything changes so that onHideCustomView can put both values back.
            this.mOriginalSystemUiVisibility = CoursePlayerActivity.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = CoursePlayerActivity.this.getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) CoursePlayerActivity.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            // immersive fullscreen: hide navigation and status bars
            CoursePlayerActivity.this.getWindow().getDecorView().setSystemUiVisibility(3846);
        }


    }
}
