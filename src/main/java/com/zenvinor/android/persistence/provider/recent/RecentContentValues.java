/*
 * Collects column values for the recent table through chained put methods and sends them to
 * RecentColumns.CONTENT_URI as an update. Each putX writes one key from RecentColumns into the
 * inherited mContentValues and returns this, so a caller chains the puts it needs and then calls
 * one update overload, which reads the collected map through values(). Keys never put are left out
 * of the map, so an update changes only the columns that were set, while the Null variants put an
 * explicit null.
 */
package com.zenvinor.android.persistence.provider.recent;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code recent} table.
 */
public class RecentContentValues extends AbstractContentValues {
    /**
     * Fixes the target to the recent table's URI for both update overloads below.
     */
    @Override
    public Uri uri() {
        return RecentColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, @Nullable RecentSelection where) {
        // Returns the row count reported by ContentResolver.update; with a null where, both the
        // selection string and its arguments are passed as null, and otherwise sel and args come
        // from the same RecentSelection so placeholders and arguments stay paired.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(Context context, @Nullable RecentSelection where) {
        // Same call as the ContentResolver overload, but looks up the resolver from the context on
        // each invocation.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Returning this lets a caller chain puts, such as putAssetid(id).putTitle(title), before one
     * update call.
     */
    public RecentContentValues putAssetid(@Nullable String value) {
        mContentValues.put(RecentColumns.ASSETID, value);
        return this;
    }

    /**
     * Stores an explicit null under assetId, so an update clears the column rather than leaving it
     * unchanged as an omitted key would.
     */
    public RecentContentValues putAssetidNull() {
        mContentValues.putNull(RecentColumns.ASSETID);
        return this;
    }

    public RecentContentValues putTitle(@Nullable String value) {
        mContentValues.put(RecentColumns.TITLE, value);
        return this;
    }

    public RecentContentValues putTitleNull() {
        mContentValues.putNull(RecentColumns.TITLE);
        return this;
    }

    public RecentContentValues putImageurl(@Nullable String value) {
        mContentValues.put(RecentColumns.IMAGEURL, value);
        return this;
    }

    public RecentContentValues putImageurlNull() {
        mContentValues.putNull(RecentColumns.IMAGEURL);
        return this;
    }

    public RecentContentValues putAuthor(@Nullable String value) {
        mContentValues.put(RecentColumns.AUTHOR, value);
        return this;
    }

    public RecentContentValues putAuthorNull() {
        mContentValues.putNull(RecentColumns.AUTHOR);
        return this;
    }

    /**
     * Duration is written as a string, not a number; RecentCursor.getDuration reads it back with
     * getStringOrNull.
     */
    public RecentContentValues putDuration(@Nullable String value) {
        mContentValues.put(RecentColumns.DURATION, value);
        return this;
    }

    public RecentContentValues putDurationNull() {
        mContentValues.putNull(RecentColumns.DURATION);
        return this;
    }

    public RecentContentValues putAssetbin(@Nullable String value) {
        mContentValues.put(RecentColumns.ASSETBIN, value);
        return this;
    }

    public RecentContentValues putAssetbinNull() {
        mContentValues.putNull(RecentColumns.ASSETBIN);
        return this;
    }

    public RecentContentValues putBinid(@Nullable String value) {
        mContentValues.put(RecentColumns.BINID, value);
        return this;
    }

    public RecentContentValues putBinidNull() {
        mContentValues.putNull(RecentColumns.BINID);
        return this;
    }

    /**
     * Pages takes an Integer and RecentCursor.getPages reads it with getIntegerOrNull, so the two
     * must stay in step if the type changes.
     */
    public RecentContentValues putPages(@Nullable Integer value) {
        mContentValues.put(RecentColumns.PAGES, value);
        return this;
    }

    public RecentContentValues putPagesNull() {
        mContentValues.putNull(RecentColumns.PAGES);
        return this;
    }

    public RecentContentValues putPublisheddate(@Nullable String value) {
        mContentValues.put(RecentColumns.PUBLISHEDDATE, value);
        return this;
    }

    public RecentContentValues putPublisheddateNull() {
        mContentValues.putNull(RecentColumns.PUBLISHEDDATE);
        return this;
    }

    public RecentContentValues putRelatedtopics(@Nullable String value) {
        mContentValues.put(RecentColumns.RELATEDTOPICS, value);
        return this;
    }

    public RecentContentValues putRelatedtopicsNull() {
        mContentValues.putNull(RecentColumns.RELATEDTOPICS);
        return this;
    }

    /**
     * Boolean value; RecentCursor.getIsfeatured reads it back with getBooleanOrNull.
     */
    public RecentContentValues putIsfeatured(@Nullable Boolean value) {
        mContentValues.put(RecentColumns.ISFEATURED, value);
        return this;
    }

    public RecentContentValues putIsfeaturedNull() {
        mContentValues.putNull(RecentColumns.ISFEATURED);
        return this;
    }

    /**
     * Percent columns accept any Integer; nothing here limits them to 0 through 100.
     */
    public RecentContentValues putPercentcomplete(@Nullable Integer value) {
        mContentValues.put(RecentColumns.PERCENTCOMPLETE, value);
        return this;
    }

    public RecentContentValues putPercentcompleteNull() {
        mContentValues.putNull(RecentColumns.PERCENTCOMPLETE);
        return this;
    }

    /**
     * Position is stored as a string, while its paired percentage in putPercentcomplete is an
     * Integer.
     */
    public RecentContentValues putLastposition(@Nullable String value) {
        mContentValues.put(RecentColumns.LASTPOSITION, value);
        return this;
    }

    public RecentContentValues putLastpositionNull() {
        mContentValues.putNull(RecentColumns.LASTPOSITION);
        return this;
    }

    /**
     * Audio progress has its own pair of columns, separate from percentComplete and lastPosition,
     * so updating one does not touch the other.
     */
    public RecentContentValues putPercentcompleteaudio(@Nullable Integer value) {
        mContentValues.put(RecentColumns.PERCENTCOMPLETEAUDIO, value);
        return this;
    }

    public RecentContentValues putPercentcompleteaudioNull() {
        mContentValues.putNull(RecentColumns.PERCENTCOMPLETEAUDIO);
        return this;
    }

    public RecentContentValues putLastpositionaudio(@Nullable String value) {
        mContentValues.put(RecentColumns.LASTPOSITIONAUDIO, value);
        return this;
    }

    public RecentContentValues putLastpositionaudioNull() {
        mContentValues.putNull(RecentColumns.LASTPOSITIONAUDIO);
        return this;
    }

    public RecentContentValues putCopyright(@Nullable String value) {
        mContentValues.put(RecentColumns.COPYRIGHT, value);
        return this;
    }

    public RecentContentValues putCopyrightNull() {
        mContentValues.putNull(RecentColumns.COPYRIGHT);
        return this;
    }

    public RecentContentValues putPublisher(@Nullable String value) {
        mContentValues.put(RecentColumns.PUBLISHER, value);
        return this;
    }

    public RecentContentValues putPublisherNull() {
        mContentValues.putNull(RecentColumns.PUBLISHER);
        return this;
    }

    /**
     * Last setter in the chain; like the other String setters, passing null has the same effect as
     * putUserNull.
     */
    public RecentContentValues putUser(@Nullable String value) {
        mContentValues.put(RecentColumns.USER, value);
        return this;
    }

    public RecentContentValues putUserNull() {
        mContentValues.putNull(RecentColumns.USER);
        return this;
    }
}
