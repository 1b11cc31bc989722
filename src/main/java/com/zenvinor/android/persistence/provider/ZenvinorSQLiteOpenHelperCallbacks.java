/*
 * Hooks for a SQLite open helper: the constructor builds a persistence component and injects a
 * Datastore, and the open and create hooks do nothing. onUpgrade works only when the old version
 * is below 2. It adds a shouldSync column to the asset, progress and bookmarks tables, flags every
 * existing row for sync, and rewrites each bookmark location through
 * AssetUtils.convertV2LocationToV3. It then stores the old version in the Datastore and passes
 * null to the saved ETag and topic hierarchy. Because onUpgrade uses mDatastore, the injection in
 * the constructor must finish before the helper calls it.
 */
package com.zenvinor.android.persistence.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.asset.AssetColumns;
import com.zenvinor.android.persistence.provider.asset.AssetContentValues;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksColumns;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksContentValues;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressContentValues;
import com.zenvinor.android.util.AssetUtils;

import javax.inject.Inject;

public class ZenvinorSQLiteOpenHelperCallbacks {

	private static final String TAG = ZenvinorSQLiteOpenHelperCallbacks.class.getSimpleName();

	/**
	 * Filled by inject(this) in the constructor, so it stays null if component building fails.
	 */
	@Inject
	Datastore mDatastore;

	/**
	 * A new component is built for each instance, so the injected Datastore comes from a fresh
	 * module graph rather than one shared with callers.
	 */
	public ZenvinorSQLiteOpenHelperCallbacks(Context context) {
		DaggerPersistenceComponent.builder()
				.applicationModule(new ApplicationModule(context))
				.persistenceModule(new PersistenceModule())
				.build()
				.inject(this);
	}

	public void onOpen(final Context context, final SQLiteDatabase db) {

	}

	public void onPreCreate(Context context, SQLiteDatabase db) {

	}

	public void onPostCreate(Context context, SQLiteDatabase db) {

	}

	/**
	 * Each statement adds one nullable INTEGER column, and existing rows start with NULL until the
	 * updates below set them.
	 */
	private static final String ASSET_TABLE_ADD_SHOULD_SYNC = "ALTER TABLE asset ADD COLUMN shouldSync INTEGER;";
	private static final String PROGRESS_TABLE_ADD_SHOULD_SYNC = "ALTER TABLE progress ADD COLUMN shouldSync INTEGER;";
	private static final String BOOKMARKS_TABLE_ADD_SHOULD_SYNC = "ALTER TABLE bookmarks ADD COLUMN shouldSync INTEGER;";

	public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
		// A database at version 1 runs the whole block, while one at version 2 or later skips it,
		// whatever newVersion is.
		if (oldVersion < 2) {
			// The three columns must exist before the updates that write shouldSync, or those
			// updates fail on an unknown column.
			db.execSQL(ASSET_TABLE_ADD_SHOULD_SYNC);
			db.execSQL(PROGRESS_TABLE_ADD_SHOULD_SYNC);
			db.execSQL(BOOKMARKS_TABLE_ADD_SHOULD_SYNC);

			AssetContentValues assetCV = new AssetContentValues();
			assetCV.putShouldSync(Boolean.TRUE);
			// A null where clause and null args update every row in the asset table.
			db.update(AssetColumns.TABLE_NAME, assetCV.values(), null, null);

			ProgressContentValues progressCV = new ProgressContentValues();
			progressCV.putShouldSync(Boolean.TRUE);
			db.update("progress", progressCV.values(), null, null);

			BookmarksSelection bookmarksSelection = new BookmarksSelection();
			// The selection has no conditions added, so the query reads the bookmarks through the
			// column list from BookmarksColumns.ALL_COLUMNS.
			BookmarksCursor cursor = new BookmarksCursor(db.query("bookmarks", BookmarksColumns.ALL_COLUMNS, bookmarksSelection.sel(), bookmarksSelection.args(), null, null, bookmarksSelection.order()));

			// Migrate every bookmark location to the v3 format and flag it for sync
			db.beginTransaction();
			try {
			// Each bookmark row gets its own update carrying both the converted location and
			// shouldSync.
			while (cursor.moveToNext()) {
				String oldLocation = cursor.getLocation();
				String newLocation = AssetUtils.convertV2LocationToV3(oldLocation);

				BookmarksContentValues contentValues = new BookmarksContentValues();
				contentValues.putShouldSync(Boolean.TRUE);
				contentValues.putLocation(newLocation);

				// Rows are matched by id, so only this row receives its new location.
				bookmarksSelection = new BookmarksSelection().id(cursor.getId());
				db.update("bookmarks", contentValues.values(), bookmarksSelection.sel(), bookmarksSelection.args());
			}
			} finally {
				// The cursor is closed even when the conversion or an update throws.
				cursor.close();
			}
			db.setTransactionSuccessful();
			db.endTransaction();

			// These calls run only after the bookmark loop and transaction have ended.
			mDatastore.setPreviousDatabaseVersion(oldVersion);
			mDatastore.saveETag(null);
			mDatastore.saveTopicHierarchy(null);
		}
	}
}
