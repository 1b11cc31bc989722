/*
 * Defines the table name, content URI, column names and default sort order for the recent table,
 * which RecentContentValues and RecentCursor use as keys when writing and reading rows.
 * ALL_COLUMNS lists every column, and hasColumns tells whether a projection asks for any column
 * besides _id.
 */
package com.zenvinor.android.persistence.provider.recent;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code recent} table.
 */
public class  RecentColumns implements BaseColumns {
    /**
     * Also prefixes DEFAULT_ORDER, so changing it changes the qualified sort column too.
     */
    public static final String TABLE_NAME = "recent";
    /**
     * RecentContentValues.uri returns this, so every update built there is sent to this URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.zenvinor.learn.android.persistence.provider/recent");

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    public static final String ASSETID = "assetId";

    public static final String TITLE = "title";

    public static final String IMAGEURL = "imageUrl";

    public static final String AUTHOR = "author";

    public static final String DURATION = "duration";

    public static final String ASSETBIN = "assetBin";

    public static final String BINID = "binId";

    public static final String PAGES = "pages";

    public static final String PUBLISHEDDATE = "publishedDate";

    public static final String RELATEDTOPICS = "relatedTopics";

    public static final String ISFEATURED = "isFeatured";

    public static final String PERCENTCOMPLETE = "percentComplete";

    public static final String LASTPOSITION = "lastPosition";

    public static final String PERCENTCOMPLETEAUDIO = "percentCompleteAudio";

    public static final String LASTPOSITIONAUDIO = "lastPositionAudio";

    public static final String COPYRIGHT = "copyright";

    public static final String PUBLISHER = "publisher";

    public static final String USER = "user";

    /**
     * Evaluates to recent._id DESC; the table prefix keeps the sort column unambiguous if a query
     * spans other tables, and DESC puts the highest _id first.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID + " DESC";

    /**
     * Holds _id plus the eighteen data columns, in the same order as the constants above.
     */
    public static final String[] ALL_COLUMNS = new String[] {_ID,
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
            USER};

    /**
     * Matches a name exactly or as a dotted suffix, but _id is never checked, so {_id} gives false
     * while {recent.title} gives true through the contains test.
     */
    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as a match.
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(ASSETID) || c.contains("." + ASSETID)) return true;
            if (c.equals(TITLE) || c.contains("." + TITLE)) return true;
            if (c.equals(IMAGEURL) || c.contains("." + IMAGEURL)) return true;
            if (c.equals(AUTHOR) || c.contains("." + AUTHOR)) return true;
            if (c.equals(DURATION) || c.contains("." + DURATION)) return true;
            if (c.equals(ASSETBIN) || c.contains("." + ASSETBIN)) return true;
            if (c.equals(BINID) || c.contains("." + BINID)) return true;
            if (c.equals(PAGES) || c.contains("." + PAGES)) return true;
            if (c.equals(PUBLISHEDDATE) || c.contains("." + PUBLISHEDDATE)) return true;
            if (c.equals(RELATEDTOPICS) || c.contains("." + RELATEDTOPICS)) return true;
            if (c.equals(ISFEATURED) || c.contains("." + ISFEATURED)) return true;
            if (c.equals(PERCENTCOMPLETE) || c.contains("." + PERCENTCOMPLETE)) return true;
            if (c.equals(LASTPOSITION) || c.contains("." + LASTPOSITION)) return true;
            if (c.equals(PERCENTCOMPLETEAUDIO) || c.contains("." + PERCENTCOMPLETEAUDIO)) return true;
            if (c.equals(LASTPOSITIONAUDIO) || c.contains("." + LASTPOSITIONAUDIO)) return true;
            if (c.equals(COPYRIGHT) || c.contains("." + COPYRIGHT)) return true;
            if (c.equals(PUBLISHER) || c.contains("." + PUBLISHER)) return true;
            if (c.equals(USER) || c.contains("." + USER)) return true;
        }
        // Reached for an empty projection or one whose entries match none of the eighteen names.
        return false;
    }
}
