/*
 * Renders book chunks as HTML in a JavaScript-enabled WebView and routes what the page does back
 * to the app. onTouchEvent filters touches so that once a finger travels past a threshold the rest
 * of the gesture no longer reaches the WebView, while taps still do. Page JavaScript calls back
 * into this object under the names Logger, ReaderImageClickListener, ReaderClickListener and
 * Paginator, and click callbacks are handed to listeners on the main thread. Link taps are
 * intercepted to jump within the book or open mail or outside apps. A view marked for pagination
 * calls the page's paginate() after each load finishes.
 */
package com.zenvinor.android.ui.book.reader.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.util.ThreadUtils;

import javax.inject.Inject;

public class ReaderWebView extends WebView {

    private OnReaderClickListener mClickListener;
    private OnReaderImageClickListener mImageClickListener;
    /**
     * Set only through setAsPaginationWebView and never cleared. While true, every finished page
     * load triggers the paginate() call in onPageFinished.
     */
    private boolean isPaginationWebView = false;

    /**
     * Filled by the Dagger injection at the start of init, before any link can be handled. It is
     * read to apply the inTryTheAppMode link rules.
     */
    @Inject Datastore store;

    /**
     * True once the current gesture has moved past the threshold. Reset on each ACTION_DOWN.
     */
    private boolean mMoveOccured;

    private float mDownPosX;
    private float mDownPosY;
    /**
     * Twenty density-independent pixels converted to screen pixels, for example 40 px at density
     * 2.0. It is compared against raw event coordinates.
     */
    private final float MOVE_THRESHOLD_DP = 20 * getResources().getDisplayMetrics().density;

    /**
     * Passes events to the WebView only while the gesture stays within the threshold of where it
     * went down. At density 2.0, a drag of 30 px on either axis still reaches super. At 41 px the
     * flag is set, and from then on the method returns false without calling super, so the content
     * does not follow the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mMoveOccured = false;
                mDownPosX = event.getX();
                mDownPosY = event.getY();
            } break;
            case MotionEvent.ACTION_MOVE: {
                float xMoveThreshold = Math.abs(event.getX() - mDownPosX);
                float yMoveThreshold = Math.abs(event.getY() - mDownPosY);
                if (xMoveThreshold > MOVE_THRESHOLD_DP || yMoveThreshold > MOVE_THRESHOLD_DP) {
                    mMoveOccured = true;
                }
            } break;
            // A tap ends here and the WebView gets the up event, so it can fire its clicks. An up
            // after a move falls through to the check below and returns false.
            case MotionEvent.ACTION_UP: {
                if (!mMoveOccured) {
                    return super.onTouchEvent(event);
                }
            }
        }
        if (!mMoveOccured) {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setAsPaginationWebView() {
        isPaginationWebView = true;
    }

    public interface OnReaderImageClickListener {
        void onReaderImageClick(String src);
    }

    public interface OnReaderClickListener {
        void onReaderClick();
    }

    public ReaderWebView(Context context) {
        super(context);
        init();
    }

    public ReaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReaderWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Injection must run first so that store is set before the WebView client can read it. All
     * four JavaScript names are bound to this same object, and addJSPaginationInterface can later
     * rebind Paginator.
     */
    private void init() {
        DaggerPersistenceComponent.builder().persistenceModule(new PersistenceModule())
                .applicationModule(new ApplicationModule(
                        (ZenvinorApp) getContext().getApplicationContext()))
                .build()
                .inject(this);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Remote debugging of page content is turned on only for debuggable builds on KitKat or
        // later, where this static call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(false);
        getSettings().setLoadWithOverviewMode(true);
        addJavascriptInterface(this, "Logger");
        addJavascriptInterface(this, "ReaderImageClickListener");
        addJavascriptInterface(this, "ReaderClickListener");
        addJavascriptInterface(this, "Paginator");
        setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLoadsImagesAutomatically(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Outside a ReaderActivity, returning false lets the WebView load the URL itself,
                // because the in-book jump below needs that activity.
                if (!(getContext() instanceof ReaderActivity)) {
                    return false;
                }
                if (url.contains("mailto:")) {
                    Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    email.putExtra(Intent.EXTRA_SUBJECT, "");
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    getContext().startActivity(Intent.createChooser(email, "Send email..."));
                    return true;
                }
                Uri uri = Uri.parse(url);
                // In inTryTheAppMode only http links without an image_src parameter leave the app.
                // Every other link, including book jumps, is swallowed by returning true.
                if (store.inTryTheAppMode()) {
                    if (url.contains("http://") && uri.getQueryParameter("image_src") == null) {
                        // load the HTTP link, which is probably an external resource link, naively.
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }
                // getQueryParameter throws on opaque URIs, so each lookup is guarded by
                // isHierarchical and yields null for them.
                String bookId = uri.isHierarchical() ? uri.getQueryParameter("bkid") : null;
                String destinationId = uri.isHierarchical() ? uri.getQueryParameter("destid") : null;
                // A destid such as ch3#p2 is cut to ch3, because only the part before the first #
                // is passed to goToRowId. bkid is passed along with it and may be null.
                if (destinationId != null && !destinationId.isEmpty()) {
                    ((ReaderActivity) getContext()).goToRowId(bookId, destinationId.split("#")[0]);
                } else if (!uri.isHierarchical() || uri.getQueryParameter("image_src") == null) {
                    // Reached for links with no destid, except hierarchical ones carrying
                    // image_src, which are consumed with no action. A link no installed app can
                    // open is only logged.
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        Log.w("zenvinor.reader", "No activity to handle link", e);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isPaginationWebView) {
                    // paginate() works in CSS pixels, so every pixel size is divided by density.
                    // For a 1080 px wide view at density 3 with 48 px horizontal padding,
                    // pageWidth is 1080/3 - 96/3 = 360 - 32 = 328, and sideMargin is 16.
                    float pageWidth = (view.getMeasuredWidth() /
                            getResources().getDisplayMetrics().density) -
                            getResources().getDimensionPixelSize(R.dimen.reader_wv_horz_padding) * 2 /
                                    getResources().getDisplayMetrics().density;
                    float pageGap = (float)  getResources().getDimensionPixelSize(R.dimen.reader_wv_page_gap) /
                            getResources().getDisplayMetrics().density;
                    float sideMargin = (float)  getResources().getDimensionPixelSize(R.dimen.reader_wv_horz_padding) /
                            getResources().getDisplayMetrics().density;
                    float topMargin = (float)  getResources().getDimensionPixelSize(R.dimen.reader_wv_css_top_padding) /
                            getResources().getDisplayMetrics().density;
                    // The four floats are written in Java string form and in this order, so the
                    // page's paginate function must take its arguments in the same order.
                    view.loadUrl("javascript:paginate(" + 
                            pageWidth + ", " + 
                            pageGap + ", " + 
                            sideMargin + ", " + 
                            topMargin + ")");
                }
            }
        });
    }

    @JavascriptInterface
    public void log(String message) {
        Log.d("zenvinor.paginate", message);
    }

    /**
     * Called from page JavaScript with the page position map as JSON. The body ignores it.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void onJSPaginationFinished(String pagePositionMapJson) {
    }

    /**
     * JavaScript bridge calls arrive off the main thread, so the listener call is posted there.
     * The listener is read when the post runs, and a null listener drops the click.
     */
    @JavascriptInterface
    public void onReaderImageClick(final String src) {
        ThreadUtils.postOnMainThread(() -> {
            if (mImageClickListener != null) {
                mImageClickListener.onReaderImageClick(src);
            }
        });
    }

    /**
     * Uses the same main-thread hand-off as onReaderImageClick, for a plain tap the page reports.
     */
    @JavascriptInterface
    public void onReaderClick() {
        ThreadUtils.postOnMainThread(() -> {
            if (mClickListener != null) {
                mClickListener.onReaderClick();
            }
        });
    }

    /**
     * Replaces this view as the Paginator object with the given one. Injected objects become
     * visible to pages loaded after the call.
     */
    public void addJSPaginationInterface(Object object) {
        addJavascriptInterface(object, "Paginator");
    }

    public void setOnReaderClickListener(OnReaderClickListener listener) {
        mClickListener = listener;
    }

    public void setOnReaderImageClickListener(OnReaderImageClickListener listener) {
        mImageClickListener = listener;
    }

    /**
     * Stops any load in progress before loading the chunk's HTML. The asset folder is the base
     * URL, so relative references in the HTML resolve to app assets.
     */
    public void loadChunkForPagination(BookChunk chunk, SettingsModel settingsModel) {
        stopLoading();
        String html = chunk.getFormattedHtml(settingsModel, 0, true);
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * Builds HTML already scrolled to the scroll position of the chunk's page marker, then loads
     * it the same way as loadChunkForPagination.
     */
    public void loadPagedChunk (PagedBookChunk chunk) {
        stopLoading();
        int scrollPosition = chunk.getPageScrollPosition(chunk.getPageMarker());
        String html = chunk.getScrolledChunkHtml(scrollPosition);
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }
}
