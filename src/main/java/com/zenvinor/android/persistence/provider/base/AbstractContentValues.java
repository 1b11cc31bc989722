package com.zenvinor.android.persistence.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Collects the column values of one row for insert or update.
 */
public abstract class AbstractContentValues {
    protected final ContentValues mContentValues = new ContentValues();

    /**
     * The content URI of the table these values go to.
     */
    public abstract Uri uri();

    public ContentValues values() {
        return mContentValues;
    }

    /**
     * Inserts a row with these values.
     *
     * @return The URI of the new row.
     */
    public Uri insert(ContentResolver contentResolver) {
        return contentResolver.insert(uri(), values());
    }
}
