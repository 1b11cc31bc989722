/*
 * Builds a set of asset column values and writes it through a content resolver. Each put method
 * stores one column in the inherited mContentValues and returns this, so calls can be chained. A
 * later put for the same column replaces the earlier one. Both update methods send the collected
 * values to AssetColumns.CONTENT_URI and return the row count that the resolver reports. The
 * upgrade code also passes values() straight to SQLiteDatabase.update.
 */
package com.zenvinor.android.persistence.provider.asset;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code asset} table.
 */
public class AssetContentValues extends AbstractContentValues {
	/**
	 * Both update overloads send their values to this URI.
	 */
	@Override
	public Uri uri() {
		return AssetColumns.CONTENT_URI;
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param contentResolver The content resolver to use.
	 * @param where The selection to use (can be {@code null}).
	 */
	public int update(ContentResolver contentResolver, @Nullable AssetSelection where) {
		// When where is null, the resolver gets null for both the selection and its args, so no
		// filter is sent and the provider decides which rows change.
		return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}

	/**
	 * Update row(s) using the values stored by this object and the given selection.
	 *
	 * @param context The context to use.
	 * @param where The selection to use (can be {@code null}).
	 */
	public int update(Context context, @Nullable AssetSelection where) {
		// This does the same as the resolver overload, using the context's resolver.
		return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
	}

	public AssetContentValues putAssetid(@Nullable String value) {
		// A null value is stored as an explicit NULL for the column, which has the same effect as
		// putAssetidNull.
		mContentValues.put(AssetColumns.ASSETID, value);
		return this;
	}

	/**
	 * Setting NULL this way differs from never calling a put for the column. An omitted column is
	 * absent from values(), so an update leaves it unchanged.
	 */
	public AssetContentValues putAssetidNull() {
		mContentValues.putNull(AssetColumns.ASSETID);
		return this;
	}

	public AssetContentValues putTitle(@Nullable String value) {
		mContentValues.put(AssetColumns.TITLE, value);
		return this;
	}

	public AssetContentValues putTitleNull() {
		mContentValues.putNull(AssetColumns.TITLE);
		return this;
	}

	public AssetContentValues putImageurl(@Nullable String value) {
		mContentValues.put(AssetColumns.IMAGEURL, value);
		return this;
	}

	public AssetContentValues putImageurlNull() {
		mContentValues.putNull(AssetColumns.IMAGEURL);
		return this;
	}

	public AssetContentValues putAuthor(@Nullable String value) {
		mContentValues.put(AssetColumns.AUTHOR, value);
		return this;
	}

	public AssetContentValues putAuthorNull() {
		mContentValues.putNull(AssetColumns.AUTHOR);
		return this;
	}

	public AssetContentValues putDuration(@Nullable String value) {
		mContentValues.put(AssetColumns.DURATION, value);
		return this;
	}

	public AssetContentValues putDurationNull() {
		mContentValues.putNull(AssetColumns.DURATION);
		return this;
	}

	public AssetContentValues putAssetbin(@Nullable String value) {
		mContentValues.put(AssetColumns.ASSETBIN, value);
		return this;
	}

	public AssetContentValues putAssetbinNull() {
		mContentValues.putNull(AssetColumns.ASSETBIN);
		return this;
	}

	public AssetContentValues putBinid(@Nullable String value) {
		mContentValues.put(AssetColumns.BINID, value);
		return this;
	}

	public AssetContentValues putBinidNull() {
		mContentValues.putNull(AssetColumns.BINID);
		return this;
	}

	/**
	 * Integer columns keep the boxed value, so null becomes NULL and is not turned into zero.
	 */
	public AssetContentValues putPages(@Nullable Integer value) {
		mContentValues.put(AssetColumns.PAGES, value);
		return this;
	}

	public AssetContentValues putPagesNull() {
		mContentValues.putNull(AssetColumns.PAGES);
		return this;
	}

	public AssetContentValues putPublisheddate(@Nullable String value) {
		mContentValues.put(AssetColumns.PUBLISHEDDATE, value);
		return this;
	}

	public AssetContentValues putPublisheddateNull() {
		mContentValues.putNull(AssetColumns.PUBLISHEDDATE);
		return this;
	}

	public AssetContentValues putRelatedtopics(@Nullable String value) {
		mContentValues.put(AssetColumns.RELATEDTOPICS, value);
		return this;
	}

	public AssetContentValues putRelatedtopicsNull() {
		mContentValues.putNull(AssetColumns.RELATEDTOPICS);
		return this;
	}

	/**
	 * SQLite has no boolean type, so Android stores a Boolean as the integer 1 or 0.
	 */
	public AssetContentValues putIsfeatured(@Nullable Boolean value) {
		mContentValues.put(AssetColumns.ISFEATURED, value);
		return this;
	}

	public AssetContentValues putIsfeaturedNull() {
		mContentValues.putNull(AssetColumns.ISFEATURED);
		return this;
	}

	public AssetContentValues putPercentcomplete(@Nullable Integer value) {
		mContentValues.put(AssetColumns.PERCENTCOMPLETE, value);
		return this;
	}

	public AssetContentValues putPercentcompleteNull() {
		mContentValues.putNull(AssetColumns.PERCENTCOMPLETE);
		return this;
	}

	/**
	 * Positions are stored as text, while the percentages beside them are integers.
	 */
	public AssetContentValues putLastposition(@Nullable String value) {
		mContentValues.put(AssetColumns.LASTPOSITION, value);
		return this;
	}

	public AssetContentValues putLastpositionNull() {
		mContentValues.putNull(AssetColumns.LASTPOSITION);
		return this;
	}

	/**
	 * The audio progress columns mirror percentComplete and lastPosition, with separate keys for
	 * the audio track.
	 */
	public AssetContentValues putPercentcompleteaudio(@Nullable Integer value) {
		mContentValues.put(AssetColumns.PERCENTCOMPLETEAUDIO, value);
		return this;
	}

	public AssetContentValues putPercentcompleteaudioNull() {
		mContentValues.putNull(AssetColumns.PERCENTCOMPLETEAUDIO);
		return this;
	}

	public AssetContentValues putLastpositionaudio(@Nullable String value) {
		mContentValues.put(AssetColumns.LASTPOSITIONAUDIO, value);
		return this;
	}

	public AssetContentValues putLastpositionaudioNull() {
		mContentValues.putNull(AssetColumns.LASTPOSITIONAUDIO);
		return this;
	}

	public AssetContentValues putCopyright(@Nullable String value) {
		mContentValues.put(AssetColumns.COPYRIGHT, value);
		return this;
	}

	public AssetContentValues putCopyrightNull() {
		mContentValues.putNull(AssetColumns.COPYRIGHT);
		return this;
	}

	public AssetContentValues putPublisher(@Nullable String value) {
		mContentValues.put(AssetColumns.PUBLISHER, value);
		return this;
	}

	public AssetContentValues putPublisherNull() {
		mContentValues.putNull(AssetColumns.PUBLISHER);
		return this;
	}

	public AssetContentValues putUser(@Nullable String value) {
		mContentValues.put(AssetColumns.USER, value);
		return this;
	}

	public AssetContentValues putUserNull() {
		mContentValues.putNull(AssetColumns.USER);
		return this;
	}

	/**
	 * Writes into the INTEGER column that the upgrade adds, where TRUE is stored as 1. The upgrade
	 * calls this with TRUE to flag every asset row.
	 */
	public AssetContentValues putShouldSync(@Nullable Boolean value) {
		mContentValues.put(AssetColumns.SHOULDSYNC, value);
		return this;
	}

	/**
	 * This clears the sync flag to NULL, which AssetCursor.getShouldSync then returns as null
	 * rather than false.
	 */
	public AssetContentValues putShouldSyncNull() {
		mContentValues.putNull(AssetColumns.SHOULDSYNC);
		return this;
	}
}
