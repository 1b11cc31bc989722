/*
 * Maps content URIs onto one SQLite database, whose helper subclasses create in onCreate. Inserts
 * take the table name straight from the URI's last path segment. Update, delete and query ask
 * getQueryParams for the table, selection and default order. Writes use the writable database and
 * queries the readable one. A write that changes rows notifies observers of the calling URI, and
 * each query cursor is registered on its URI so it hears those notifications; hasDebug gates the
 * logging of every operation.
 */
package com.zenvinor.android.persistence.provider.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * Content provider over one SQLite database whose tables are named by the last path segment of
 * their content URI. Subclasses say, per URI, which table, selection and default order apply.
 * Every change notifies observers of the URI it was made on.
 */
public abstract class BaseContentProvider extends ContentProvider {
    private static final String TAG = BaseContentProvider.class.getSimpleName();

    /**
     * Where a URI reads from and how: its table, the FROM clause, the id column, the full
     * selection and the order used when the caller gives none.
     */
    public static class QueryParams {
        public String table;
        /**
         * Passed as the table argument of query, so it may name several joined tables; update and
         * delete use table instead.
         */
        public String tablesWithJoins;
        public String idColumn;
        /**
         * Replaces the caller's selection in the SQL, so it has to carry that selection; the
         * caller's selectionArgs are bound to its placeholders unchanged.
         */
        public String selection;
        /**
         * Used only when the caller passes a null sortOrder.
         */
        public String orderBy;
    }

    /**
     * Null until onCreate runs; every operation reads through it.
     */
    protected SQLiteOpenHelper mSqLiteOpenHelper;

    protected abstract SQLiteOpenHelper createSqLiteOpenHelper();

    protected abstract boolean hasDebug();

    /**
     * Called by update, delete and query with the caller's selection; update and delete pass a
     * null projection.
     */
    protected abstract QueryParams getQueryParams(Uri uri, String selection, String[] projection);

    @Override
    public boolean onCreate() {
        // Creating the helper opens no database; SQLiteOpenHelper opens it on the first
        // getWritableDatabase or getReadableDatabase call.
        mSqLiteOpenHelper = createSqLiteOpenHelper();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getLastPathSegment();
        if (hasDebug()) Log.d(TAG, "insert uri=" + uri + " values=" + values);
        long rowId = mSqLiteOpenHelper.getWritableDatabase().insertOrThrow(table, null, values);
        if (rowId == -1) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return uri.buildUpon().appendEncodedPath(String.valueOf(rowId)).build();
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = uri.getLastPathSegment();
        if (hasDebug()) Log.d(TAG, "bulkInsert uri=" + uri + " count=" + values.length);
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        int res = 0;
        // All rows go in one transaction. A row that db.insert reports as -1 is skipped and not
        // counted. An exception thrown out of the loop skips setTransactionSuccessful, so
        // endTransaction rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (db.insert(table, null, v) != -1) {
                    res++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification covers the whole batch, and none is sent when no row went in.
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        QueryParams queryParams = getQueryParams(uri, selection, null);
        if (hasDebug()) Log.d(TAG, "update uri=" + uri + " values=" + values + " selection=" + queryParams.selection);
        // res counts the changed rows; zero sends no notification.
        int res = mSqLiteOpenHelper.getWritableDatabase().update(queryParams.table, values, queryParams.selection, selectionArgs);
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        QueryParams queryParams = getQueryParams(uri, selection, null);
        if (hasDebug()) Log.d(TAG, "delete uri=" + uri + " selection=" + queryParams.selection);
        int res = mSqLiteOpenHelper.getWritableDatabase().delete(queryParams.table, queryParams.selection, selectionArgs);
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        QueryParams queryParams = getQueryParams(uri, selection, projection);
        if (hasDebug()) Log.d(TAG, "query uri=" + uri + " selection=" + queryParams.selection + " sortOrder=" + sortOrder);
        // Reads use the FROM clause with joins, and the subclass's default order applies only when
        // sortOrder is null.
        Cursor res = mSqLiteOpenHelper.getReadableDatabase().query(queryParams.tablesWithJoins, projection,
                queryParams.selection, selectionArgs, null, null, sortOrder == null ? queryParams.orderBy : sortOrder);
        // Lets the cursor hear the notifyChange calls that writes on this same URI make.
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }
}
