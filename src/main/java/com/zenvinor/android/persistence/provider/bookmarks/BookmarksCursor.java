package com.zenvinor.android.persistence.provider.bookmarks;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code bookmarks} table.
 */
public class BookmarksCursor extends AbstractCursor implements BookmarksModel {
    /**
     * Wraps the cursor. The getters read the current row by column name.
     */
    public BookmarksCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id is read as nullable and a null is rejected, because the getter returns a primitive
        // long, which has no null.
        Long res = getLongOrNull(BookmarksColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getAssetid() {
        // Nullable columns return null, not a default value.
        String res = getStringOrNull(BookmarksColumns.ASSETID);
        return res;
    }

    /**
     * String representation of the location.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getLocation() {
        String res = getStringOrNull(BookmarksColumns.LOCATION);
        return res;
    }

    /**
     * Target of bookmark.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getBlurb() {
        String res = getStringOrNull(BookmarksColumns.BLURB);
        return res;
    }

    /**
     * User this bookmark belongs to.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getUser() {
        String res = getStringOrNull(BookmarksColumns.USER);
        return res;
    }

    /**
     * For internal use to manage syncing.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Boolean getShouldSync() {
        // A null column stays null here rather than becoming false.
        Boolean res = getBooleanOrNull(BookmarksColumns.SHOULDSYNC);
        return res;
    }
}
