package com.zenvinor.android.persistence.provider.topic;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code topic} table.
 */
public class TopicContentValues extends AbstractContentValues {
    /**
     * Writes go to the same table URI that TopicSelection queries.
     */
    @Override
    public Uri uri() {
        return TopicColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, @Nullable TopicSelection where) {
        // A null where sends no clause and no args, which by ContentResolver convention targets
        // every row. Only columns put into this object are changed. Returns the number of rows the
        // provider reports updated.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be null).
     */
    public int update(Context context, @Nullable TopicSelection where) {
        // Same as the ContentResolver overload, with the same all-rows rule when where is null.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }


    /**
     * Passing null stores SQL NULL, the same as putTopicidNull. Every put returns this for
     * chaining. A column never put is left untouched by update.
     */
    public TopicContentValues putTopicid(@Nullable String value) {
        mContentValues.put(TopicColumns.TOPICID, value);
        return this;
    }

    public TopicContentValues putTopicidNull() {
        mContentValues.putNull(TopicColumns.TOPICID);
        return this;
    }

    public TopicContentValues putDisplayname(@Nullable String value) {
        mContentValues.put(TopicColumns.DISPLAYNAME, value);
        return this;
    }

    public TopicContentValues putDisplaynameNull() {
        mContentValues.putNull(TopicColumns.DISPLAYNAME);
        return this;
    }

    public TopicContentValues putSorttype(@Nullable String value) {
        mContentValues.put(TopicColumns.SORTTYPE, value);
        return this;
    }

    public TopicContentValues putSorttypeNull() {
        mContentValues.putNull(TopicColumns.SORTTYPE);
        return this;
    }

    public TopicContentValues putTopicorder(@Nullable String value) {
        mContentValues.put(TopicColumns.TOPICORDER, value);
        return this;
    }

    public TopicContentValues putTopicorderNull() {
        mContentValues.putNull(TopicColumns.TOPICORDER);
        return this;
    }

    public TopicContentValues putContentlanguage(@Nullable String value) {
        mContentValues.put(TopicColumns.CONTENTLANGUAGE, value);
        return this;
    }

    public TopicContentValues putContentlanguageNull() {
        mContentValues.putNull(TopicColumns.CONTENTLANGUAGE);
        return this;
    }
}
