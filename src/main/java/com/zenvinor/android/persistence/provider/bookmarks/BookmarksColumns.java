/*
 * Names the bookmarks table, its content URI and its column names, and lists the columns in a
 * fixed order. hasColumns tells whether a projection asks for any bookmarks column other than the
 * primary key. The values, selection and cursor classes for bookmarks take their column names and
 * URI from these constants.
 */
package com.zenvinor.android.persistence.provider.bookmarks;

import android.net.Uri;
import android.provider.BaseColumns;

public class BookmarksColumns implements BaseColumns {
    public static final String TABLE_NAME = "bookmarks";
    public static final Uri CONTENT_URI = Uri.parse("content://com.zenvinor.learn.android.persistence.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    public static final String ASSETID = "assetId";

    /**
     * String representation of the location.
     */
    public static final String LOCATION = "location";

    /**
     * Target of bookmark.
     */
    public static final String BLURB = "blurb";

    /**
     * User this bookmark belongs to.
     */
    public static final String USER = "user";

    /**
     * For internal use to manage syncing.
     */
    public static final String SHOULDSYNC = "shouldSync";

    /**
     * Expands to "bookmarks._id", the same table-qualified form that BookmarksSelection uses for
     * its id filters.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            ASSETID,
            LOCATION,
            BLURB,
            USER,
            SHOULDSYNC
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection stands for all columns, so it counts as a match.
        if (projection == null)
            return true;
        for (String c : projection) {
            // Either the bare name or a qualified one such as "bookmarks.assetId" matches. _ID is
            // never tested, so a projection of only "_id" returns false, and a null element throws
            // NullPointerException.
            if (c.equals(ASSETID) || c.contains("." + ASSETID))
                return true;
            if (c.equals(LOCATION) || c.contains("." + LOCATION))
                return true;
            if (c.equals(BLURB) || c.contains("." + BLURB))
                return true;
            if (c.equals(USER) || c.contains("." + USER))
                return true;
            if (c.equals(SHOULDSYNC) || c.contains("." + SHOULDSYNC))
                return true;
        }
        return false;
    }

}
