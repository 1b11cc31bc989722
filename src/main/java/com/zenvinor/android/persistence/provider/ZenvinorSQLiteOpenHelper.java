/*
 * Builds and opens the app database file. On first creation it runs the CREATE statements for five
 * tables, plus indices on pages and both completion columns of asset, progress and recent,
 * bracketed by the callbacks' pre- and post-create hooks. Each open switches on foreign-key
 * enforcement for writable handles before handing off to the callbacks, and version changes go
 * wholly to the callbacks' onUpgrade. The single instance is built lazily from the application
 * context and, on API 11 and above, gets SQLite's default corruption handler.
 */
package com.zenvinor.android.persistence.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * Process-wide singleton that creates the schema and delegates upgrades and lifecycle hooks to
 * ZenvinorSQLiteOpenHelperCallbacks.
 */
public class ZenvinorSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = ZenvinorSQLiteOpenHelper.class.getSimpleName();
    public static final String DATABASE_FILE_NAME = "zenvinor.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
     * on the next open. Edits to the schema constants below reach existing installs only through
     * that path.
     */
    private static final int DATABASE_VERSION = 2;
    private final Context mContext;
    private final ZenvinorSQLiteOpenHelperCallbacks mOpenHelperCallbacks;
    // @formatter:off
    public static final String SQL_CREATE_TABLE_ASSET= "CREATE TABLE IF NOT EXISTS asset ( _id INTEGER PRIMARY KEY AUTOINCREMENT, assetId TEXT, title TEXT, imageUrl TEXT, author TEXT, duration TEXT, assetBin TEXT, binId TEXT, pages INTEGER, publishedDate TEXT, relatedTopics TEXT, isFeatured INTEGER, percentComplete INTEGER, lastPosition TEXT, percentCompleteAudio INTEGER, lastPositionAudio TEXT, copyright TEXT, publisher TEXT, user TEXT, shouldSync INTEGER, CONSTRAINT unique_name UNIQUE (assetId, user) ON CONFLICT REPLACE );";
    /**
     * Every table here declares a UNIQUE key with ON CONFLICT REPLACE. Inserting a row whose key
     * already exists (for bookmarks: assetId, location and user) deletes the old row and stores
     * the new one under a fresh AUTOINCREMENT _id.
     */
    public static final String SQL_CREATE_TABLE_BOOKMARKS= "CREATE TABLE IF NOT EXISTS bookmarks ( _id INTEGER PRIMARY KEY AUTOINCREMENT, assetId TEXT, location TEXT, blurb TEXT, user TEXT, shouldSync INTEGER, CONSTRAINT unique_name UNIQUE (assetId, location, user) ON CONFLICT REPLACE );";
    public static final String SQL_CREATE_TABLE_PROGRESS= "CREATE TABLE IF NOT EXISTS progress ( _id INTEGER PRIMARY KEY AUTOINCREMENT, assetId TEXT, title TEXT, imageUrl TEXT, author TEXT, duration TEXT, assetBin TEXT, binId TEXT, pages INTEGER, publishedDate TEXT, relatedTopics TEXT, isFeatured INTEGER, percentComplete INTEGER, lastPosition TEXT, percentCompleteAudio INTEGER, lastPositionAudio TEXT, copyright TEXT, publisher TEXT, user TEXT, shouldSync INTEGER, CONSTRAINT unique_name UNIQUE (assetId, user) ON CONFLICT REPLACE );";
    /**
     * Unlike asset and progress, recent has no shouldSync column.
     */
    public static final String SQL_CREATE_TABLE_RECENT= "CREATE TABLE IF NOT EXISTS recent ( _id INTEGER PRIMARY KEY AUTOINCREMENT, assetId TEXT, title TEXT, imageUrl TEXT, author TEXT, duration TEXT, assetBin TEXT, binId TEXT, pages INTEGER, publishedDate TEXT, relatedTopics TEXT, isFeatured INTEGER, percentComplete INTEGER, lastPosition TEXT, percentCompleteAudio INTEGER, lastPositionAudio TEXT, copyright TEXT, publisher TEXT, user TEXT , CONSTRAINT unique_name UNIQUE (assetId, user) ON CONFLICT REPLACE );";
    /**
     * Topics are unique per (topicId, contentLanguage), with no user column.
     */
    public static final String SQL_CREATE_TABLE_TOPIC= "CREATE TABLE IF NOT EXISTS topic ( _id INTEGER PRIMARY KEY AUTOINCREMENT, topicId TEXT, displayName TEXT, sortType TEXT, topicOrder TEXT, contentLanguage TEXT , CONSTRAINT unique_name UNIQUE (topicId, contentLanguage) ON CONFLICT REPLACE );";
    // @formatter:on

    public static final String SQL_CREATE_INDEX_ASSET_PAGES = "CREATE INDEX IDX_ASSET_PAGES  "
            + "ON asset ( pages );";
    /**
     * Unlike the tables, the index statements have no IF NOT EXISTS, so each succeeds only where
     * that index is not already present, as in a newly created file.
     */
    public static final String SQL_CREATE_INDEX_ASSET_PERCENTCOMPLETE = "CREATE INDEX IDX_ASSET_PERCENTCOMPLETE  "
            + "ON asset ( percentComplete );";
    public static final String SQL_CREATE_INDEX_ASSET_PERCENTCOMPLETEAUDIO = "CREATE INDEX IDX_ASSET_PERCENTCOMPLETEAUDIO  "
            + "ON asset ( percentCompleteAudio );";
    public static final String SQL_CREATE_INDEX_PROGRESS_PAGES = "CREATE INDEX IDX_PROGRESS_PAGES  "
            + "ON progress ( pages );";
    public static final String SQL_CREATE_INDEX_PROGRESS_PERCENTCOMPLETE = "CREATE INDEX IDX_PROGRESS_PERCENTCOMPLETE  "
            + "ON progress ( percentComplete );";
    public static final String SQL_CREATE_INDEX_PROGRESS_PERCENTCOMPLETEAUDIO = "CREATE INDEX IDX_PROGRESS_PERCENTCOMPLETEAUDIO  "
            + "ON progress ( percentCompleteAudio );";
    public static final String SQL_CREATE_INDEX_RECENT_PAGES = "CREATE INDEX IDX_RECENT_PAGES  "
            + "ON recent ( pages );";
    public static final String SQL_CREATE_INDEX_RECENT_PERCENTCOMPLETE = "CREATE INDEX IDX_RECENT_PERCENTCOMPLETE  "
            + "ON recent ( percentComplete );";
    public static final String SQL_CREATE_INDEX_RECENT_PERCENTCOMPLETEAUDIO = "CREATE INDEX IDX_RECENT_PERCENTCOMPLETEAUDIO  "
            + "ON recent ( percentCompleteAudio );";

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static ZenvinorSQLiteOpenHelper sInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private ZenvinorSQLiteOpenHelper(Context context) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mOpenHelperCallbacks = new ZenvinorSQLiteOpenHelperCallbacks(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ZenvinorSQLiteOpenHelper(Context context, DatabaseErrorHandler errorHandler) {
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, errorHandler);
        mContext = context;
        mOpenHelperCallbacks = new ZenvinorSQLiteOpenHelperCallbacks(context);
    }

    public static ZenvinorSQLiteOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            // Holding the application context rather than the caller's keeps an Activity or
            // Service from being retained by this long-lived singleton.
            sInstance = newInstance(context.getApplicationContext());
        }
        return sInstance;
    }

    private static ZenvinorSQLiteOpenHelper newInstance(Context context) {
        // The error-handler constructor exists only from API 11, so older devices fall back to the
        // plain constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return newInstancePostHoneycomb(context);
        } else {
            return newInstancePreHoneycomb(context);
        }
    }

    private static ZenvinorSQLiteOpenHelper newInstancePreHoneycomb(Context context) {
        return new ZenvinorSQLiteOpenHelper(context);
    }

    @TargetApi(11)
    private static ZenvinorSQLiteOpenHelper newInstancePostHoneycomb(Context context) {
        return new ZenvinorSQLiteOpenHelper(context, new DefaultDatabaseErrorHandler());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file has no schema yet. Each index follows its table because
        // it needs the table to exist, and the post-create hook sees the complete schema.
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        db.execSQL(SQL_CREATE_TABLE_ASSET);
        db.execSQL(SQL_CREATE_INDEX_ASSET_PAGES);
        db.execSQL(SQL_CREATE_INDEX_ASSET_PERCENTCOMPLETE);
        db.execSQL(SQL_CREATE_INDEX_ASSET_PERCENTCOMPLETEAUDIO);
        db.execSQL(SQL_CREATE_TABLE_BOOKMARKS);
        db.execSQL(SQL_CREATE_TABLE_PROGRESS);
        db.execSQL(SQL_CREATE_INDEX_PROGRESS_PAGES);
        db.execSQL(SQL_CREATE_INDEX_PROGRESS_PERCENTCOMPLETE);
        db.execSQL(SQL_CREATE_INDEX_PROGRESS_PERCENTCOMPLETEAUDIO);
        db.execSQL(SQL_CREATE_TABLE_RECENT);
        db.execSQL(SQL_CREATE_INDEX_RECENT_PAGES);
        db.execSQL(SQL_CREATE_INDEX_RECENT_PERCENTCOMPLETE);
        db.execSQL(SQL_CREATE_INDEX_RECENT_PERCENTCOMPLETEAUDIO);
        db.execSQL(SQL_CREATE_TABLE_TOPIC);
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Foreign-key enforcement in SQLite is per connection and off by default, so it is set on
        // every open; read-only handles are skipped.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            setForeignKeyConstraintsEnabled(db);
        }

        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    private void setForeignKeyConstraintsEnabled(SQLiteDatabase db) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setForeignKeyConstraintsEnabledPreJellyBean(db);
        } else {
            setForeignKeyConstraintsEnabledPostJellyBean(db);
        }
    }

    private void setForeignKeyConstraintsEnabledPreJellyBean(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @TargetApi(16)
    private void setForeignKeyConstraintsEnabledPostJellyBean(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No schema change happens here; any migration between oldVersion and newVersion is
        // entirely up to the callbacks.
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
