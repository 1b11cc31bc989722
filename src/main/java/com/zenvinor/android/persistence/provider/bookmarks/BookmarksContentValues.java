package com.zenvinor.android.persistence.provider.bookmarks;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractContentValues;

/**
 * Builds values for bookmarks rows. Each put method returns this so calls can be chained.
 */
public class BookmarksContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return BookmarksColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver    The content resolver to use.
     * @param where              The selection to use (can be {@code null}).
     * @return The number of rows updated.
     */
    public int update(ContentResolver contentResolver, @Nullable BookmarksSelection where) {
        // A null selection sends a null clause and null arguments to the resolver, so no filter is
        // added here.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param context            The context to use.
     * @param where              The selection to use (can be {@code null}).
     * @return The number of rows updated.
     */
    public int update(Context context, @Nullable BookmarksSelection where) {
        // Same as the resolver overload, but takes the resolver from the context.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Putting a null value stores null, the same as putAssetidNull.
     */
    public BookmarksContentValues putAssetid(@Nullable String value) {
        mContentValues.put(BookmarksColumns.ASSETID, value);
        return this;
    }

    public BookmarksContentValues putAssetidNull() {
        mContentValues.putNull(BookmarksColumns.ASSETID);
        return this;
    }


    public BookmarksContentValues putLocation(@Nullable String value) {
        mContentValues.put(BookmarksColumns.LOCATION, value);
        return this;
    }

    public BookmarksContentValues putLocationNull() {
        mContentValues.putNull(BookmarksColumns.LOCATION);
        return this;
    }


    public BookmarksContentValues putBlurb(@Nullable String value) {
        mContentValues.put(BookmarksColumns.BLURB, value);
        return this;
    }

    public BookmarksContentValues putBlurbNull() {
        mContentValues.putNull(BookmarksColumns.BLURB);
        return this;
    }


    public BookmarksContentValues putUser(@Nullable String value) {
        mContentValues.put(BookmarksColumns.USER, value);
        return this;
    }

    public BookmarksContentValues putUserNull() {
        mContentValues.putNull(BookmarksColumns.USER);
        return this;
    }


    /**
     * A null Boolean stores null, the same as putShouldSyncNull.
     */
    public BookmarksContentValues putShouldSync(@Nullable Boolean value) {
        mContentValues.put(BookmarksColumns.SHOULDSYNC, value);
        return this;
    }

    public BookmarksContentValues putShouldSyncNull() {
        mContentValues.putNull(BookmarksColumns.SHOULDSYNC);
        return this;
    }
}
