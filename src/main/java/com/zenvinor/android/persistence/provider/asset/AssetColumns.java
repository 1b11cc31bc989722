/*
 * Names the asset table, its content URI, and its column keys for the cursor, content-values and
 * upgrade code. ALL_COLUMNS lists every column with _ID first. DEFAULT_ORDER sorts rows by
 * descending id. hasColumns tells whether a projection mentions any asset column other than _ID.
 */
package com.zenvinor.android.persistence.provider.asset;

import android.net.Uri;
import android.provider.BaseColumns;

public class AssetColumns implements BaseColumns {
	public static final String TABLE_NAME = "asset";
	/**
	 * The table name is appended as the last path segment, giving the URI that
	 * AssetContentValues.update sends to the content resolver.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.zenvinor.learn.android.persistence.provider/" + TABLE_NAME);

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
	 * Written by the upgrade that adds this column, and read back through
	 * AssetCursor.getShouldSync.
	 */
	public static final String SHOULDSYNC = "shouldSync";

	/**
	 * Qualified with the table name, giving "asset._id DESC", so rows with larger ids come first
	 * and the name stays unambiguous in joins.
	 */
	public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID + " DESC";

	// @formatter:off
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
			USER,
			SHOULDSYNC };
	// @formatter:on

	public static boolean hasColumns(String[] projection) {
		// A null projection stands for all columns, so it counts as a match.
		if (projection == null) return true;
		// Each entry matches either exactly or by containing a dot followed by the name. So
		// "asset.title" matches, and so does "a.titleText", because ".title" is a substring of it.
		// The check returns on the first match.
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
			if (c.equals(SHOULDSYNC) || c.contains("." + SHOULDSYNC)) return true;
		}
		// Reached for an empty array or when no entry names a listed column. A projection holding
		// only "_id" also ends here, because _ID is not among the checks.
		return false;
	}

}
