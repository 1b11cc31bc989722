package com.zenvinor.android.persistence.provider.asset;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code asset} table.
 */
public class AssetCursor extends AbstractCursor implements AssetModel {
	/**
	 * Each getter reads its column by name, so the query's projection must include that column.
	 */
	public AssetCursor(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Primary key.
	 */
	@Override
	public long getId() {
		// _id is the only value that may not be null. A null throws instead of being returned.
		Long res = getLongOrNull(AssetColumns._ID);
		if (res == null)
			throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
		// Unboxed to a primitive long.
		return res;
	}

	/**
	 * Get the {@code assetId} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getAssetid() {
		String res = getStringOrNull(AssetColumns.ASSETID);
		return res;
	}

	/**
	 * Get the {@code title} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getTitle() {
		String res = getStringOrNull(AssetColumns.TITLE);
		return res;
	}

	/**
	 * Get the {@code imageUrl} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getImageurl() {
		String res = getStringOrNull(AssetColumns.IMAGEURL);
		return res;
	}

	/**
	 * Get the {@code author} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getAuthor() {
		String res = getStringOrNull(AssetColumns.AUTHOR);
		return res;
	}

	/**
	 * Get the {@code duration} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getDuration() {
		String res = getStringOrNull(AssetColumns.DURATION);
		return res;
	}

	/**
	 * Get the {@code assetBin} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getAssetbin() {
		String res = getStringOrNull(AssetColumns.ASSETBIN);
		return res;
	}

	/**
	 * Get the {@code binId} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getBinid() {
		String res = getStringOrNull(AssetColumns.BINID);
		return res;
	}

	/**
	 * Get the {@code pages} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public Integer getPages() {
		// Returns null for an empty column, so callers must check before unboxing to int.
		Integer res = getIntegerOrNull(AssetColumns.PAGES);
		return res;
	}

	/**
	 * Get the {@code publishedDate} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getPublisheddate() {
		String res = getStringOrNull(AssetColumns.PUBLISHEDDATE);
		return res;
	}

	/**
	 * Get the {@code relatedTopics} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getRelatedtopics() {
		String res = getStringOrNull(AssetColumns.RELATEDTOPICS);
		return res;
	}

	/**
	 * Get the {@code isFeatured} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public Boolean getIsfeatured() {
		// The column holds 1 or 0, and this returns it as a Boolean, or null when unset.
		Boolean res = getBooleanOrNull(AssetColumns.ISFEATURED);
		return res;
	}

	/**
	 * Get the {@code percentComplete} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public Integer getPercentcomplete() {
		// Returned as stored, with no clamping to a percentage range.
		Integer res = getIntegerOrNull(AssetColumns.PERCENTCOMPLETE);
		return res;
	}

	/**
	 * Get the {@code lastPosition} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getLastposition() {
		// Returned exactly as written by putLastposition.
		String res = getStringOrNull(AssetColumns.LASTPOSITION);
		return res;
	}

	/**
	 * Get the {@code percentCompleteAudio} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public Integer getPercentcompleteaudio() {
		Integer res = getIntegerOrNull(AssetColumns.PERCENTCOMPLETEAUDIO);
		return res;
	}

	/**
	 * Get the {@code lastPositionAudio} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getLastpositionaudio() {
		String res = getStringOrNull(AssetColumns.LASTPOSITIONAUDIO);
		return res;
	}

	/**
	 * Get the {@code copyright} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getCopyright() {
		String res = getStringOrNull(AssetColumns.COPYRIGHT);
		return res;
	}

	/**
	 * Get the {@code publisher} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getPublisher() {
		String res = getStringOrNull(AssetColumns.PUBLISHER);
		return res;
	}

	/**
	 * Get the {@code user} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public String getUser() {
		String res = getStringOrNull(AssetColumns.USER);
		return res;
	}

	/**
	 * Get the {@code shouldSync} value.
	 * Can be {@code null}.
	 */
	@Override
	@Nullable
	public Boolean getShouldSync() {
		// Null for rows written without a shouldSync value. Rows that existed at the version-2
		// upgrade were set to true.
		Boolean res = getBooleanOrNull(AssetColumns.SHOULDSYNC);
		return res;
	}
}
