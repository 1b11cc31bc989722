package com.zenvinor.android.persistence.provider.topic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenvinor.android.persistence.provider.base.AbstractSelection;

/**
 * Selection for the {@code topic} table.
 */
public class TopicSelection extends AbstractSelection<TopicSelection> {
    @Override
    protected Uri baseUri() {
        // The same table URI that TopicContentValues writes to.
        return TopicColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code TopicCursor} object, which is positioned before the first entry, or null.
     */
    public TopicCursor query(ContentResolver contentResolver, String[] projection) {
        // sel(), args() and order() reflect only the filters and sorts added before this call, so
        // build the selection fully first. A null from the resolver is returned as null, not
        // wrapped; callers must check for it and close any cursor they get.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new TopicCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code TopicCursor} object, which is positioned before the first entry, or null.
     */
    public TopicCursor query(ContentResolver contentResolver) {
        // A null projection requests all columns.
        return query(contentResolver, null);
    }

    /**
     * Query the given context using this selection.
     *
     * @param context The context to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code TopicCursor} object, which is positioned before the first entry, or null.
     */
    public TopicCursor query(Context context, String[] projection) {
        // Same as the ContentResolver overload, including the null result.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new TopicCursor(cursor);
    }

    /**
     * Query the given context using this selection.
     *
     * @param context The context to query.
     * @return A {@code TopicCursor} object, which is positioned before the first entry, or null.
     */
    public TopicCursor query(Context context) {
        return query(context, null);
    }


    /**
     * The id filters and id ordering qualify _id as "topic._id", while the other columns use bare
     * names. The "topic." prefix must match TopicColumns.TABLE_NAME. The primitive long values are
     * boxed into an object array first.
     */
    public TopicSelection id(long... value) {
        addEquals("topic." + TopicColumns._ID, toObjectArray(value));
        return this;
    }

    public TopicSelection idNot(long... value) {
        addNotEquals("topic." + TopicColumns._ID, toObjectArray(value));
        return this;
    }

    public TopicSelection orderById(boolean desc) {
        orderBy("topic." + TopicColumns._ID, desc);
        return this;
    }

    /**
     * Ascending, like every no-argument orderBy method here.
     */
    public TopicSelection orderById() {
        return orderById(false);
    }

    /**
     * Every text column has the same family: exact match, Not, Like, Contains, StartsWith and
     * EndsWith filters, each taking several values. Each column also has an orderBy that sorts
     * ascending by default or descending on request.
     */
    public TopicSelection topicid(String... value) {
        addEquals(TopicColumns.TOPICID, value);
        return this;
    }

    public TopicSelection topicidNot(String... value) {
        addNotEquals(TopicColumns.TOPICID, value);
        return this;
    }

    public TopicSelection topicidLike(String... value) {
        addLike(TopicColumns.TOPICID, value);
        return this;
    }

    public TopicSelection topicidContains(String... value) {
        addContains(TopicColumns.TOPICID, value);
        return this;
    }

    public TopicSelection topicidStartsWith(String... value) {
        addStartsWith(TopicColumns.TOPICID, value);
        return this;
    }

    public TopicSelection topicidEndsWith(String... value) {
        addEndsWith(TopicColumns.TOPICID, value);
        return this;
    }

    public TopicSelection orderByTopicid(boolean desc) {
        orderBy(TopicColumns.TOPICID, desc);
        return this;
    }

    public TopicSelection orderByTopicid() {
        orderBy(TopicColumns.TOPICID, false);
        return this;
    }

    public TopicSelection displayname(String... value) {
        addEquals(TopicColumns.DISPLAYNAME, value);
        return this;
    }

    public TopicSelection displaynameNot(String... value) {
        addNotEquals(TopicColumns.DISPLAYNAME, value);
        return this;
    }

    public TopicSelection displaynameLike(String... value) {
        addLike(TopicColumns.DISPLAYNAME, value);
        return this;
    }

    public TopicSelection displaynameContains(String... value) {
        addContains(TopicColumns.DISPLAYNAME, value);
        return this;
    }

    public TopicSelection displaynameStartsWith(String... value) {
        addStartsWith(TopicColumns.DISPLAYNAME, value);
        return this;
    }

    public TopicSelection displaynameEndsWith(String... value) {
        addEndsWith(TopicColumns.DISPLAYNAME, value);
        return this;
    }

    public TopicSelection orderByDisplayname(boolean desc) {
        orderBy(TopicColumns.DISPLAYNAME, desc);
        return this;
    }

    public TopicSelection orderByDisplayname() {
        orderBy(TopicColumns.DISPLAYNAME, false);
        return this;
    }

    public TopicSelection sorttype(String... value) {
        addEquals(TopicColumns.SORTTYPE, value);
        return this;
    }

    public TopicSelection sorttypeNot(String... value) {
        addNotEquals(TopicColumns.SORTTYPE, value);
        return this;
    }

    public TopicSelection sorttypeLike(String... value) {
        addLike(TopicColumns.SORTTYPE, value);
        return this;
    }

    public TopicSelection sorttypeContains(String... value) {
        addContains(TopicColumns.SORTTYPE, value);
        return this;
    }

    public TopicSelection sorttypeStartsWith(String... value) {
        addStartsWith(TopicColumns.SORTTYPE, value);
        return this;
    }

    public TopicSelection sorttypeEndsWith(String... value) {
        addEndsWith(TopicColumns.SORTTYPE, value);
        return this;
    }

    public TopicSelection orderBySorttype(boolean desc) {
        orderBy(TopicColumns.SORTTYPE, desc);
        return this;
    }

    public TopicSelection orderBySorttype() {
        orderBy(TopicColumns.SORTTYPE, false);
        return this;
    }

    public TopicSelection topicorder(String... value) {
        addEquals(TopicColumns.TOPICORDER, value);
        return this;
    }

    public TopicSelection topicorderNot(String... value) {
        addNotEquals(TopicColumns.TOPICORDER, value);
        return this;
    }

    public TopicSelection topicorderLike(String... value) {
        addLike(TopicColumns.TOPICORDER, value);
        return this;
    }

    public TopicSelection topicorderContains(String... value) {
        addContains(TopicColumns.TOPICORDER, value);
        return this;
    }

    public TopicSelection topicorderStartsWith(String... value) {
        addStartsWith(TopicColumns.TOPICORDER, value);
        return this;
    }

    public TopicSelection topicorderEndsWith(String... value) {
        addEndsWith(TopicColumns.TOPICORDER, value);
        return this;
    }

    public TopicSelection orderByTopicorder(boolean desc) {
        orderBy(TopicColumns.TOPICORDER, desc);
        return this;
    }

    public TopicSelection orderByTopicorder() {
        orderBy(TopicColumns.TOPICORDER, false);
        return this;
    }

    public TopicSelection contentlanguage(String... value) {
        addEquals(TopicColumns.CONTENTLANGUAGE, value);
        return this;
    }

    public TopicSelection contentlanguageNot(String... value) {
        addNotEquals(TopicColumns.CONTENTLANGUAGE, value);
        return this;
    }

    public TopicSelection contentlanguageLike(String... value) {
        addLike(TopicColumns.CONTENTLANGUAGE, value);
        return this;
    }

    public TopicSelection contentlanguageContains(String... value) {
        addContains(TopicColumns.CONTENTLANGUAGE, value);
        return this;
    }

    public TopicSelection contentlanguageStartsWith(String... value) {
        addStartsWith(TopicColumns.CONTENTLANGUAGE, value);
        return this;
    }

    public TopicSelection contentlanguageEndsWith(String... value) {
        addEndsWith(TopicColumns.CONTENTLANGUAGE, value);
        return this;
    }

    public TopicSelection orderByContentlanguage(boolean desc) {
        orderBy(TopicColumns.CONTENTLANGUAGE, desc);
        return this;
    }

    public TopicSelection orderByContentlanguage() {
        orderBy(TopicColumns.CONTENTLANGUAGE, false);
        return this;
    }
}
