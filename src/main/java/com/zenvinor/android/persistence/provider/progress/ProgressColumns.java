/*
 * Names the progress table, its content URI and its twenty columns, and lists them in a fixed
 * order for full projections. hasColumns reports whether a projection requests any progress column
 * other than the primary key, and a null projection counts as all columns. The values, selection
 * and cursor classes for progress take their keys and URI from these constants.
 */
package com.zenvinor.android.persistence.provider.progress;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProgressColumns implements BaseColumns {
    public static final String TABLE_NAME = "progress";
    /**
     * Uses the same authority as the bookmarks URI and differs only in the trailing table name, so
     * both tables are served under one provider authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.zenvinor.learn.android.persistence.provider/" + TABLE_NAME);

    /**
     * Has the same name, "assetId", as the column in the bookmarks table. ProgressLoader filters
     * on this column together with user.
     */
    public static final String ASSETID = "assetId";

    /**
     * For folder.
     */
    public static final String TITLE = "title";

    /**
     * For folder.
     */
    public static final String IMAGEURL = "imageUrl";

    /**
     * For folder.
     */
    public static final String AUTHOR = "author";

    /**
     * For folder.
     */
    public static final String DURATION = "duration";

    /**
     * Asset's bin.
     */
    public static final String ASSETBIN = "assetBin";

    public static final String BINID = "binId";

    /**
     * Asset's number of pages.
     */
    public static final String PAGES = "pages";

    /**
     * The published date is kept as a String, not a numeric timestamp, which matches the getter in
     * ProgressCursor.
     */
    public static final String PUBLISHEDDATE = "publishedDate";

    /**
     * For folder.
     */
    public static final String RELATEDTOPICS = "relatedTopics";

    /**
     * For folder.
     */
    public static final String ISFEATURED = "isFeatured";

    /**
     * Percentage read.
     */
    public static final String PERCENTCOMPLETE = "percentComplete";

    /**
     * User's last page read.
     */
    public static final String LASTPOSITION = "lastPosition";

    /**
     * Percentage listened.
     */
    public static final String PERCENTCOMPLETEAUDIO = "percentCompleteAudio";

    /**
     * User's last time listened.
     */
    public static final String LASTPOSITIONAUDIO = "lastPositionAudio";


    public static final String COPYRIGHT = "copyright";

    public static final String PUBLISHER = "publisher";

    /**
     * User this progress belongs to.
     */
    public static final String USER = "user";

    /**
     * For internal use to manage syncing.
     */
    public static final String SHOULDSYNC = "shouldSync";

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    /**
     * Resolves to "progress._id", the table-qualified primary key.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            ASSETID,
            TITLE,
            IMAGEURL,
            AUTHOR,
            DURATION,
            ASSETBIN,
            BINID,
            PAGES,
            PUBLISHEDDATE,
            RELATEDTOPICS,
            ISFEATURED,
            PERCENTCOMPLETE,
            LASTPOSITION,
            PERCENTCOMPLETEAUDIO,
            LASTPOSITIONAUDIO,
            COPYRIGHT,
            PUBLISHER,
            USER,
            SHOULDSYNC
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // Null is the resolver convention for all columns, so it is treated as containing these
        // columns.
        if (projection == null)
            return true;
        // Returns on the first element that names any of the nineteen non-key columns; an array
        // holding only _ID, or an empty array, gives false.
        for (String c : projection) {
            // A qualified name such as "progress.assetId" also matches through the contains test.
            if (c.equals(ASSETID) || c.contains("." + ASSETID))
                return true;
            if (c.equals(TITLE) || c.contains("." + TITLE))
                return true;
            if (c.equals(IMAGEURL) || c.contains("." + IMAGEURL))
                return true;
            if (c.equals(AUTHOR) || c.contains("." + AUTHOR))
                return true;
            if (c.equals(DURATION) || c.contains("." + DURATION))
                return true;
            if (c.equals(ASSETBIN) || c.contains("." + ASSETBIN))
                return true;
            if (c.equals(BINID) || c.contains("." + BINID))
                return true;
            if (c.equals(PAGES) || c.contains("." + PAGES))
                return true;
            if (c.equals(PUBLISHEDDATE) || c.contains("." + PUBLISHEDDATE))
                return true;
            if (c.equals(RELATEDTOPICS) || c.contains("." + RELATEDTOPICS))
                return true;
            if (c.equals(ISFEATURED) || c.contains("." + ISFEATURED))
                return true;
            if (c.equals(PERCENTCOMPLETE) || c.contains("." + PERCENTCOMPLETE))
                return true;
            if (c.equals(LASTPOSITION) || c.contains("." + LASTPOSITION))
                return true;
            // ".lastPosition" is contained in ".lastPositionAudio", so a qualified audio column
            // has already matched the LASTPOSITION test above; the result is true either way.
            if (c.equals(PERCENTCOMPLETEAUDIO) || c.contains("." + PERCENTCOMPLETEAUDIO))
                return true;
            if (c.equals(LASTPOSITIONAUDIO) || c.contains("." + LASTPOSITIONAUDIO))
                return true;
            if (c.equals(COPYRIGHT) || c.contains("." + COPYRIGHT))
                return true;
            if (c.equals(PUBLISHER) || c.contains("." + PUBLISHER))
                return true;
            if (c.equals(USER) || c.contains("." + USER))
                return true;
            if (c.equals(SHOULDSYNC) || c.contains("." + SHOULDSYNC))
                return true;
        }
        // Reached only when no element names a non-key column, which includes an empty array.
        return false;
    }

}
