/*
 * Exposes the app's SQLite tables through a content provider. A UriMatcher maps each of five table
 * paths, bare or followed by a numeric row id, to a code. That code drives both the MIME type in
 * getType and the table, ordering and row filter built in getQueryParams. Insert, bulk insert,
 * update, delete and query pass straight to BaseContentProvider, and the database comes from the
 * shared ZenvinorSQLiteOpenHelper instance. An unrecognised URI yields a null type from getType
 * but an IllegalArgumentException in getQueryParams.
 */
package com.zenvinor.android.persistence.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zenvinor.android.persistence.provider.base.BaseContentProvider;

public class ZenvinorProvider extends BaseContentProvider {
    private static final String TAG = ZenvinorProvider.class.getSimpleName();

    private static final boolean DEBUG = false;

    @Override
    protected SQLiteOpenHelper createSqLiteOpenHelper() {
        // Returns the process-wide helper rather than building a new one, so every user of
        // getInstance shares one helper and its database.
        return ZenvinorSQLiteOpenHelper.getInstance(getContext());
    }

    @Override
    protected boolean hasDebug() {
        // Feeds the base class's debug switch; DEBUG is a compile-time false here.
        return DEBUG;
    }

    @Override
    public String getType(Uri uri) {
        final int matchedId = URI_MATCHER.match(uri);
        switch (matchedId) {
            case URI_TYPE_ASSET:
                return TYPE_CURSOR_DIR + "asset";
            case URI_TYPE_ASSET_ID:
                return TYPE_CURSOR_ITEM + "asset";
            case URI_TYPE_BOOKMARKS:
                return TYPE_CURSOR_DIR + "bookmarks";
            case URI_TYPE_BOOKMARKS_ID:
                return TYPE_CURSOR_ITEM + "bookmarks";
            case URI_TYPE_PROGRESS:
                return TYPE_CURSOR_DIR + "progress";
            case URI_TYPE_PROGRESS_ID:
                return TYPE_CURSOR_ITEM + "progress";
            case URI_TYPE_RECENT:
                return TYPE_CURSOR_DIR + "recent";
            case URI_TYPE_RECENT_ID:
                return TYPE_CURSOR_ITEM + "recent";
            case URI_TYPE_TOPIC:
                return TYPE_CURSOR_DIR + "topic";
            case URI_TYPE_TOPIC_ID:
                return TYPE_CURSOR_ITEM + "topic";
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static final String CONTENT_URI_BASE = "content://com.zenvinor.learn.android.persistence.provider";

    public static final String AUTHORITY = "com.zenvinor.learn.android.persistence.provider";

    /**
     * Standard Android MIME prefixes: dir for a set of rows, item for a single row.
     */
    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    /**
     * Codes come in pairs per table: even for the collection path, odd for its row-id path.
     * getQueryParams gives both codes of a pair the same table settings.
     */
    private static final int URI_TYPE_ASSET = 0;
    private static final int URI_TYPE_ASSET_ID = 1;

    private static final int URI_TYPE_BOOKMARKS = 2;
    private static final int URI_TYPE_BOOKMARKS_ID = 3;

    private static final int URI_TYPE_PROGRESS = 4;
    private static final int URI_TYPE_PROGRESS_ID = 5;

    private static final int URI_TYPE_RECENT = 6;
    private static final int URI_TYPE_RECENT_ID = 7;

    private static final int URI_TYPE_TOPIC = 8;
    private static final int URI_TYPE_TOPIC_ID = 9;

    private static final UriMatcher URI_MATCHER;

    static {
        // Anything not registered matches as NO_MATCH, and the # wildcard accepts only a numeric
        // segment.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "asset", URI_TYPE_ASSET);
        URI_MATCHER.addURI(AUTHORITY, "asset/#", URI_TYPE_ASSET_ID);

        URI_MATCHER.addURI(AUTHORITY, "bookmarks", URI_TYPE_BOOKMARKS);
        URI_MATCHER.addURI(AUTHORITY, "bookmarks/#", URI_TYPE_BOOKMARKS_ID);

        URI_MATCHER.addURI(AUTHORITY, "progress", URI_TYPE_PROGRESS);
        URI_MATCHER.addURI(AUTHORITY, "progress/#", URI_TYPE_PROGRESS_ID);

        URI_MATCHER.addURI(AUTHORITY, "recent", URI_TYPE_RECENT);
        URI_MATCHER.addURI(AUTHORITY, "recent/#", URI_TYPE_RECENT_ID);

        URI_MATCHER.addURI(AUTHORITY, "topic", URI_TYPE_TOPIC);
        URI_MATCHER.addURI(AUTHORITY, "topic/#", URI_TYPE_TOPIC_ID);
    }

    @Override
    protected QueryParams getQueryParams(Uri uri, String selection, String[] projection) {
        QueryParams res = new QueryParams();
        String id = null;
        int matchedId = URI_MATCHER.match(uri);
        // Both codes of a pair select the same table. Asset and recent list the newest _id first;
        // the other tables list the oldest first.
        switch (matchedId) {
            case URI_TYPE_ASSET:
            case URI_TYPE_ASSET_ID:
                res.table = "asset";
                res.idColumn = "_id";
                res.tablesWithJoins = "asset";
                res.orderBy = "asset" + "." + "_id DESC";
                break;
            case URI_TYPE_BOOKMARKS:
            case URI_TYPE_BOOKMARKS_ID:
                res.table = "bookmarks";
                res.idColumn = "_id";
                res.tablesWithJoins = "bookmarks";
                res.orderBy = "bookmarks" + "." + "_id";
                break;
            case URI_TYPE_PROGRESS:
            case URI_TYPE_PROGRESS_ID:
                res.table = "progress";
                res.idColumn = "_id";
                res.tablesWithJoins = "progress";
                res.orderBy = "progress" + "." + "_id";
                break;
            case URI_TYPE_RECENT:
            case URI_TYPE_RECENT_ID:
                res.table = "recent";
                res.idColumn = "_id";
                res.tablesWithJoins = "recent";
                res.orderBy = "recent" + "." + "_id" + " DESC";
                break;
            case URI_TYPE_TOPIC:
            case URI_TYPE_TOPIC_ID:
                res.table = "topic";
                res.idColumn = "_id";
                res.tablesWithJoins = "topic";
                res.orderBy = "topic" + "." + "_id";
                break;
            default:
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
        }

        // Only the row-id codes take an id, from the last path segment; collection URIs leave id
        // null.
        switch (matchedId) {
            case URI_TYPE_ASSET_ID:
            case URI_TYPE_BOOKMARKS_ID:
            case URI_TYPE_PROGRESS_ID:
            case URI_TYPE_RECENT_ID:
            case URI_TYPE_TOPIC_ID:
                id = uri.getLastPathSegment();
        }
        // Example: bookmarks/7 with selection "user=?" becomes "bookmarks._id=7 and (user=?)". The
        // parentheses keep an OR inside the caller's selection from escaping the id filter.
        // Because the id is inlined rather than bound, the caller's selectionArgs keep their
        // positions.
        if (id != null) {
            if (selection != null) {
                res.selection = res.table + "." + res.idColumn + "=" + id + " and (" + selection + ")";
            } else {
                res.selection = res.table + "." + res.idColumn + "=" + id;
            }
        } else {
            res.selection = selection;
        }
        return res;
    }

}
