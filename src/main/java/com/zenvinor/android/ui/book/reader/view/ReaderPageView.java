/*
 * A single reader page: a FrameLayout that inflates view_reader_page and exposes its web view and
 * bookmark ribbon image. Two flags track bookmark state. invalidateBookmark marks the state
 * unknown and setHasBookmark records a known answer, so callers should check isBookmarkValid
 * before trusting hasBookmark. The ribbon is shown after a delay through a Handler, and
 * hideBookmark cancels any pending show.
 */
package com.zenvinor.android.ui.book.reader.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewReaderPage;

public class ReaderPageView extends FrameLayout {

    Holdr_ViewReaderPage holdr;
    private Handler mHandler;
    private boolean hasBookmark, bookmarkInvalid;

    public ReaderPageView(Context context) {
        super(context);
        init(context);
    }

    public ReaderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReaderPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_page, this);
        holdr = new Holdr_ViewReaderPage(this);
        mHandler = new Handler();
        // Pages start invalid, so a new page reports no bookmark until setHasBookmark is called.
        invalidateBookmark();
    }

    public ReaderWebView getWebView() {
        return holdr.webview;
    }

    public ImageView getBookmark() {
        return holdr.bookmark;
    }

    public void setPageBackground(int color) {
        // The frame and its web view get the same color, so the whole page shares one background.
        setBackgroundColor(color);
        getWebView().setBackgroundColor(color);
    }

    public void setOnReaderClickListener(ReaderWebView.OnReaderClickListener listener) {
        holdr.webview.setOnReaderClickListener(listener);
    }

    public void setOnReaderImageClickListener(ReaderWebView.OnReaderImageClickListener listener) {
        holdr.webview.setOnReaderImageClickListener(listener);
    }

    private Runnable rShowBookmark = new Runnable() {
        @Override
        public void run() {
            showBookmark();
        }
    };

    public void showBookmarkAfterDelay() {
        // Removing the pending runnable before posting means repeated calls restart the 800 ms
        // wait instead of queuing several animations. Only the last call shows the ribbon.
        mHandler.removeCallbacks(rShowBookmark);
        mHandler.postDelayed(rShowBookmark, 800);
    }

    public void hideBookmark() {
        // Cancelling first keeps a pending showBookmarkAfterDelay from making the ribbon visible
        // again after this hide.
        mHandler.removeCallbacks(rShowBookmark);
        holdr.bookmark.setVisibility(GONE);
    }

    public void invalidateBookmark() {
        bookmarkInvalid = true;
        hasBookmark = false;
    }

    public boolean isBookmarkValid() {
        return !bookmarkInvalid;
    }

    public void setHasBookmark(boolean hasBookmark) {
        this.hasBookmark = hasBookmark;
        bookmarkInvalid = false;
    }

    public boolean hasBookmark() {
        return hasBookmark;
    }

    final void showBookmark() {
        holdr.bookmark.setVisibility(VISIBLE);
        // Slides the ribbon from 200 px above its place down to its resting position over 500 ms.
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(holdr.bookmark, "translationY", -200, 0)
                .setDuration(500);
        animator.start();
    }
}
