package com.zenvinor.android.persistence.provider.topic;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code topic} table.
 */
public class TopicCursor extends AbstractCursor implements TopicModel {
    public TopicCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // _id is returned as a primitive long, so a database NULL cannot be passed back. It is
        // raised as NullPointerException rather than silently becoming 0.
        Long res = getLongOrNull(TopicColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code topicId} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getTopicid() {
        // The remaining columns are optional and come back as null when the row holds NULL.
        String res = getStringOrNull(TopicColumns.TOPICID);
        return res;
    }

    /**
     * Get the {@code displayName} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getDisplayname() {
        String res = getStringOrNull(TopicColumns.DISPLAYNAME);
        return res;
    }

    /**
     * Get the {@code sortType} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getSorttype() {
        String res = getStringOrNull(TopicColumns.SORTTYPE);
        return res;
    }

    /**
     * Get the {@code topicOrder} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getTopicorder() {
        String res = getStringOrNull(TopicColumns.TOPICORDER);
        return res;
    }

    /**
     * Get the {@code contentLanguage} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getContentlanguage() {
        String res = getStringOrNull(TopicColumns.CONTENTLANGUAGE);
        return res;
    }
}
