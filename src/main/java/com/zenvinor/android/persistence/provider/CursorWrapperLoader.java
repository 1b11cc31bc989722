/*
 * Runs a subclass's query off the main thread through AsyncTaskLoader and hands the typed cursor
 * to the loader's client. A content observer on getUri() marks the data as changed, so a started
 * loader reloads and a stopped one reloads on its next start. deliverResult swaps in each new
 * cursor and closes the one it replaces, while onCanceled and onReset close cursors that will not
 * be shown. mCursor is the one cursor the loader holds between deliveries.
 */
package com.zenvinor.android.persistence.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a table cursor (wrapped in its typed cursor class) in the background, like CursorLoader:
 * it keeps the last result, reloads when {@link #getUri()} changes, and closes cursors that are
 * replaced or no longer used.
 */
public abstract class CursorWrapperLoader<T extends Cursor> extends AsyncTaskLoader<T> {
    /**
     * Calls onContentChanged on this loader when anything at or below getUri() changes; mObserving
     * keeps it registered only once.
     */
    private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();
    private T mCursor;
    private boolean mObserving;

    public CursorWrapperLoader(Context context) {
        super(context);
    }

    /**
     * The URI whose changes trigger a reload.
     */
    protected abstract Uri getUri();

    protected ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    @Override
    public void deliverResult(T cursor) {
        // After reset no client will take the cursor, so it is closed here.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        T oldCursor = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one has been delivered, so the client never
        // holds a closed cursor; the identity check stops a redelivery of mCursor from
        // onStartLoading from closing the cursor being shown.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (!mObserving) {
            getContentResolver().registerContentObserver(getUri(), true, mObserver);
            mObserving = true;
        }
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // Loads on the first start, when nothing is cached, or when the observer flagged a change
        // while the loader was stopped.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(T cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mObserving) {
            getContentResolver().unregisterContentObserver(mObserver);
            mObserving = false;
        }
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
