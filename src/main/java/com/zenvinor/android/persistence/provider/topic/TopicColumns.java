/*
 * Holds the topic table's name, content URI, column names, default sort key and full projection,
 * and checks whether a projection asks for any non-key topic column.
 */
package com.zenvinor.android.persistence.provider.topic;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code topic} table.
 */
public class TopicColumns implements BaseColumns {
    public static final String TABLE_NAME = "topic";
    public static final Uri CONTENT_URI = Uri.parse("content://com.zenvinor.learn.android.persistence.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    public static final String TOPICID = "topicId";

    public static final String DISPLAYNAME = "displayName";

    public static final String SORTTYPE = "sortType";

    public static final String TOPICORDER = "topicOrder";

    public static final String CONTENTLANGUAGE = "contentLanguage";

    /**
     * Qualified with the table name, giving "topic._id".
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    public static final String[] ALL_COLUMNS = new String[]{
            _ID,
            TOPICID,
            DISPLAYNAME,
            SORTTYPE,
            TOPICORDER,
            CONTENTLANGUAGE
    };

    /**
     * A null projection means all columns, so it returns true. A column matches by its bare name
     * or any text containing "." plus the name, so "topic.sortType" counts. Only _ID never
     * matches: {"_id"} returns false.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(TOPICID) || c.contains("." + TOPICID)) return true;
            if (c.equals(DISPLAYNAME) || c.contains("." + DISPLAYNAME)) return true;
            if (c.equals(SORTTYPE) || c.contains("." + SORTTYPE)) return true;
            if (c.equals(TOPICORDER) || c.contains("." + TOPICORDER)) return true;
            if (c.equals(CONTENTLANGUAGE) || c.contains("." + CONTENTLANGUAGE)) return true;
        }
        return false;
    }
}
