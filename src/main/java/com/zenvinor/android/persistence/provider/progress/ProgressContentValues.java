/*
 * Collects column values for a progress row in the inherited mContentValues and writes them
 * through a content resolver. Each put method stores one value under its ProgressColumns key and
 * returns this so that calls chain, and each Null method stores an explicit null for its column.
 * update then sends the collected values() to the progress content URI, optionally narrowed by a
 * ProgressSelection's sel() and args(). Columns are typed Integer, Boolean or String to match the
 * getters on ProgressCursor.
 */
package com.zenvinor.android.persistence.provider.progress;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractContentValues;

public class ProgressContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // Returns the progress content URI, which update passes to the resolver.
        return ProgressColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param contentResolver    The content resolver to use.
     * @param where              The selection to use (can be {@code null}).
     * @return The number of rows updated.
     */
    public int update(ContentResolver contentResolver, @Nullable ProgressSelection where) {
        // A null where sends null for both the selection and the arguments, which a provider reads
        // as no filter, so every progress row behind the URI may be updated. The return value is
        // the count that the provider reports.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored in this object and the given selection.
     *
     * @param context            The context to use.
     * @param where              The selection to use (can be {@code null}).
     * @return The number of rows updated.
     */
    public int update(Context context, @Nullable ProgressSelection where) {
        // Same call as the ContentResolver overload, with the resolver taken from the context.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    public ProgressContentValues putAssetid(@Nullable String value) {
        // The annotation allows null here; putAssetidNull below is the explicit way to clear the
        // column.
        mContentValues.put(ProgressColumns.ASSETID, value);
        return this;
    }

    public ProgressContentValues putAssetidNull() {
        // Stores an explicit null for assetId, so update sets the column to null; columns that are
        // never put are absent from the stored values.
        mContentValues.putNull(ProgressColumns.ASSETID);
        return this;
    }


    public ProgressContentValues putTitle(@Nullable String value) {
        mContentValues.put(ProgressColumns.TITLE, value);
        return this;
    }

    /**
     * Title, image URL, author, duration, related topics and the featured flag are the columns
     * marked for folder use in ProgressColumns.
     */
    public ProgressContentValues putTitleNull() {
        mContentValues.putNull(ProgressColumns.TITLE);
        return this;
    }


    public ProgressContentValues putImageurl(@Nullable String value) {
        mContentValues.put(ProgressColumns.IMAGEURL, value);
        return this;
    }

    public ProgressContentValues putImageurlNull() {
        mContentValues.putNull(ProgressColumns.IMAGEURL);
        return this;
    }


    public ProgressContentValues putAuthor(@Nullable String value) {
        mContentValues.put(ProgressColumns.AUTHOR, value);
        return this;
    }

    public ProgressContentValues putAuthorNull() {
        mContentValues.putNull(ProgressColumns.AUTHOR);
        return this;
    }


    public ProgressContentValues putDuration(@Nullable String value) {
        // Duration is typed as String here and in ProgressCursor, not as a number.
        mContentValues.put(ProgressColumns.DURATION, value);
        return this;
    }

    public ProgressContentValues putDurationNull() {
        mContentValues.putNull(ProgressColumns.DURATION);
        return this;
    }


    public ProgressContentValues putAssetbin(@Nullable String value) {
        mContentValues.put(ProgressColumns.ASSETBIN, value);
        return this;
    }

    public ProgressContentValues putAssetbinNull() {
        mContentValues.putNull(ProgressColumns.ASSETBIN);
        return this;
    }


    public ProgressContentValues putBinid(@Nullable String value) {
        mContentValues.put(ProgressColumns.BINID, value);
        return this;
    }

    public ProgressContentValues putBinidNull() {
        mContentValues.putNull(ProgressColumns.BINID);
        return this;
    }


    public ProgressContentValues putPages(@Nullable Integer value) {
        // Pages takes an Integer, which matches getPages reading the column with getIntegerOrNull.
        mContentValues.put(ProgressColumns.PAGES, value);
        return this;
    }

    public ProgressContentValues putPagesNull() {
        mContentValues.putNull(ProgressColumns.PAGES);
        return this;
    }


    public ProgressContentValues putPublisheddate(@Nullable String value) {
        mContentValues.put(ProgressColumns.PUBLISHEDDATE, value);
        return this;
    }

    public ProgressContentValues putPublisheddateNull() {
        mContentValues.putNull(ProgressColumns.PUBLISHEDDATE);
        return this;
    }


    public ProgressContentValues putRelatedtopics(@Nullable String value) {
        mContentValues.put(ProgressColumns.RELATEDTOPICS, value);
        return this;
    }

    public ProgressContentValues putRelatedtopicsNull() {
        mContentValues.putNull(ProgressColumns.RELATEDTOPICS);
        return this;
    }


    public ProgressContentValues putIsfeatured(@Nullable Boolean value) {
        // Boolean column; ProgressCursor reads it back with getBooleanOrNull.
        mContentValues.put(ProgressColumns.ISFEATURED, value);
        return this;
    }

    public ProgressContentValues putIsfeaturedNull() {
        mContentValues.putNull(ProgressColumns.ISFEATURED);
        return this;
    }


    public ProgressContentValues putPercentcomplete(@Nullable Integer value) {
        // Integer percentage for reading. The audio percentage below is a separate column with its
        // own setter, so updating one leaves the other as it was.
        mContentValues.put(ProgressColumns.PERCENTCOMPLETE, value);
        return this;
    }

    public ProgressContentValues putPercentcompleteNull() {
        mContentValues.putNull(ProgressColumns.PERCENTCOMPLETE);
        return this;
    }


    public ProgressContentValues putLastposition(@Nullable String value) {
        // The last reading position is typed String, unlike the Integer percentage beside it.
        mContentValues.put(ProgressColumns.LASTPOSITION, value);
        return this;
    }

    public ProgressContentValues putLastpositionNull() {
        mContentValues.putNull(ProgressColumns.LASTPOSITION);
        return this;
    }


    public ProgressContentValues putPercentcompleteaudio(@Nullable Integer value) {
        mContentValues.put(ProgressColumns.PERCENTCOMPLETEAUDIO, value);
        return this;
    }

    public ProgressContentValues putPercentcompleteaudioNull() {
        mContentValues.putNull(ProgressColumns.PERCENTCOMPLETEAUDIO);
        return this;
    }


    public ProgressContentValues putLastpositionaudio(@Nullable String value) {
        // The audio position is also a String, paired with the Integer audio percentage above.
        mContentValues.put(ProgressColumns.LASTPOSITIONAUDIO, value);
        return this;
    }

    public ProgressContentValues putLastpositionaudioNull() {
        mContentValues.putNull(ProgressColumns.LASTPOSITIONAUDIO);
        return this;
    }


    public ProgressContentValues putCopyright(@Nullable String value) {
        mContentValues.put(ProgressColumns.COPYRIGHT, value);
        return this;
    }

    public ProgressContentValues putCopyrightNull() {
        mContentValues.putNull(ProgressColumns.COPYRIGHT);
        return this;
    }


    public ProgressContentValues putPublisher(@Nullable String value) {
        mContentValues.put(ProgressColumns.PUBLISHER, value);
        return this;
    }

    public ProgressContentValues putPublisherNull() {
        mContentValues.putNull(ProgressColumns.PUBLISHER);
        return this;
    }


    public ProgressContentValues putUser(@Nullable String value) {
        // User, together with assetId, is what ProgressLoader filters on, so a row needs both set
        // for that loader to find it.
        mContentValues.put(ProgressColumns.USER, value);
        return this;
    }

    public ProgressContentValues putUserNull() {
        mContentValues.putNull(ProgressColumns.USER);
        return this;
    }


    public ProgressContentValues putShouldSync(@Nullable Boolean value) {
        // Same Boolean handling as isFeatured; getShouldSync reads the value back through
        // getBooleanOrNull.
        mContentValues.put(ProgressColumns.SHOULDSYNC, value);
        return this;
    }

    public ProgressContentValues putShouldSyncNull() {
        mContentValues.putNull(ProgressColumns.SHOULDSYNC);
        return this;
    }
}
