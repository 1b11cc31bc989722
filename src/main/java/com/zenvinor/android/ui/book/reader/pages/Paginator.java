/*
 * Paginates a book chunk by loading it into the reader WebView, where page breaks are worked out
 * in JavaScript. execute registers this object as the JavaScript bridge and only then loads the
 * chunk, so the callback exists before the script runs. When JavaScript reports the page map as
 * JSON, the result is moved to the main thread. There the completion listener is notified first,
 * and then a PagedBookChunk at page 0 is emitted to the Rx subscriber.
 */
package com.zenvinor.android.ui.book.reader.pages;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.util.ThreadUtils;

import rx.Subscriber;

public class Paginator {
    public interface OnPaginationCompleteListener {
        void onPaginationComplete();
    }

    private Gson gson;
    private BookChunk chunk;
    private Subscriber<? super PagedBookChunk> subscriber;
    private ReaderWebView webView;
    private SettingsModel settings;
    private OnPaginationCompleteListener paginationListener;

    public Paginator(ReaderWebView webView, SettingsModel settings, Gson gson, BookChunk chunk,
                     Subscriber<? super PagedBookChunk> subscriber, OnPaginationCompleteListener listener) {
        this.gson = gson;
        this.chunk = chunk;
        this.subscriber = subscriber;
        this.webView = webView;
        this.settings = settings;
        this.paginationListener = listener;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void onJSPaginationFinished(String pagePositionMapJson) {
        // Methods annotated with JavascriptInterface run on a WebView background thread, so
        // listener and subscriber calls are posted to the main thread.
        ThreadUtils.postOnMainThread(() -> {
            if (paginationListener != null) paginationListener.onPaginationComplete();
            // The page map is parsed inside the posted block, and the new paged chunk always
            // starts at page 0.
            PagedBookChunk pagedChunk = new PagedBookChunk(chunk, settings, gson.fromJson(pagePositionMapJson, PagePositionMap.class), 0);
            subscriber.onNext(pagedChunk);
        });
    }

    public void execute() {
        // The bridge must be attached before loading, or the page's script would find no interface
        // to report back to.
        webView.addJSPaginationInterface(this);
        webView.loadChunkForPagination(chunk, settings);
    }
}
