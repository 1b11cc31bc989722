/*
 * Builds filters and sort orders on the bookmarks table through chained calls, then runs them as a
 * query against the bookmarks content URI. Each column method hands its column name and values to
 * an inherited add or orderBy helper and returns this, so calls chain into one selection. The
 * query methods then read the accumulated selection, arguments and order back through sel(),
 * args() and order(), and wrap the resulting cursor in a BookmarksCursor for typed getters.
 */
package com.zenvinor.android.persistence.provider.bookmarks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenvinor.android.persistence.provider.base.AbstractSelection;

/**
 * Selection for the {@code bookmarks} table.
 */
public class BookmarksSelection extends AbstractSelection<BookmarksSelection> {
    /**
     * Returns the bookmarks content URI as the base for this selection's queries.
     */
    @Override
    protected Uri baseUri() {
        return BookmarksColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is inefficient.
     */
    public BookmarksCursor query(ContentResolver contentResolver, String[] projection) {
        // Passes the projection together with the selection, arguments and sort order built by the
        // chained calls; a null projection asks for every column.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query can return null, so null is passed back to the caller instead of
        // being wrapped.
        return cursor == null ? null : new BookmarksCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null)}.
     */
    public BookmarksCursor query(ContentResolver contentResolver) {
        // A null projection returns every column, so each typed getter on the cursor finds its
        // column.
        return query(contentResolver, null);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param context    The context to use to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     */
    public BookmarksCursor query(Context context, String[] projection) {
        // Same as the ContentResolver overload, but the resolver is reached through the context.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        return cursor == null ? null : new BookmarksCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(context, null)}.
     */
    public BookmarksCursor query(Context context) {
        return query(context, null);
    }


    public BookmarksSelection id(long... value) {
        // The id column is written with its table prefix, "bookmarks._id", unlike the other
        // columns here. The longs are boxed by toObjectArray because a long[] is not an Object
        // array.
        addEquals("bookmarks." + BookmarksColumns._ID, toObjectArray(value));
        return this;
    }

    public BookmarksSelection idNot(long... value) {
        // Negated form of id(), using the same qualified column name.
        addNotEquals("bookmarks." + BookmarksColumns._ID, toObjectArray(value));
        return this;
    }

    public BookmarksSelection orderById(boolean desc) {
        // Sorts by "bookmarks._id"; passing true for desc gives descending order.
        orderBy("bookmarks." + BookmarksColumns._ID, desc);
        return this;
    }

    public BookmarksSelection orderById() {
        // The no-argument form sorts in ascending order.
        return orderById(false);
    }


    public BookmarksSelection assetid(String... value) {
        // Values go to the helper unchanged as String varargs; calling with no arguments passes an
        // empty array.
        addEquals(BookmarksColumns.ASSETID, value);
        return this;
    }

    public BookmarksSelection assetidNot(String... value) {
        addNotEquals(BookmarksColumns.ASSETID, value);
        return this;
    }

    public BookmarksSelection assetidLike(String... value) {
        // The like, contains, starts-with and ends-with variants differ only in which inherited
        // helper receives the column and values.
        addLike(BookmarksColumns.ASSETID, value);
        return this;

    }

    public BookmarksSelection assetidContains(String... value) {
        addContains(BookmarksColumns.ASSETID, value);
        return this;

    }

    public BookmarksSelection assetidStartsWith(String... value) {
        addStartsWith(BookmarksColumns.ASSETID, value);
        return this;

    }

    public BookmarksSelection assetidEndsWith(String... value) {
        addEndsWith(BookmarksColumns.ASSETID, value);
        return this;

    }

    public BookmarksSelection orderByAssetid(boolean desc) {
        orderBy(BookmarksColumns.ASSETID, desc);
        return this;
    }

    public BookmarksSelection orderByAssetid() {
        // Sorts ascending by calling orderBy directly with false, rather than delegating to the
        // boolean overload.
        orderBy(BookmarksColumns.ASSETID, false);
        return this;
    }

    public BookmarksSelection location(String... value) {
        // The location filters mirror the asset id filters except for the column name; the same
        // holds for blurb and user below.
        addEquals(BookmarksColumns.LOCATION, value);
        return this;
    }

    public BookmarksSelection locationNot(String... value) {
        addNotEquals(BookmarksColumns.LOCATION, value);
        return this;
    }

    public BookmarksSelection locationLike(String... value) {
        addLike(BookmarksColumns.LOCATION, value);
        return this;

    }

    public BookmarksSelection locationContains(String... value) {
        addContains(BookmarksColumns.LOCATION, value);
        return this;

    }

    public BookmarksSelection locationStartsWith(String... value) {
        addStartsWith(BookmarksColumns.LOCATION, value);
        return this;

    }

    public BookmarksSelection locationEndsWith(String... value) {
        addEndsWith(BookmarksColumns.LOCATION, value);
        return this;

    }

    public BookmarksSelection orderByLocation(boolean desc) {
        orderBy(BookmarksColumns.LOCATION, desc);
        return this;
    }

    public BookmarksSelection orderByLocation() {
        orderBy(BookmarksColumns.LOCATION, false);
        return this;
    }

    public BookmarksSelection blurb(String... value) {
        addEquals(BookmarksColumns.BLURB, value);
        return this;
    }

    public BookmarksSelection blurbNot(String... value) {
        addNotEquals(BookmarksColumns.BLURB, value);
        return this;
    }

    public BookmarksSelection blurbLike(String... value) {
        addLike(BookmarksColumns.BLURB, value);
        return this;

    }

    public BookmarksSelection blurbContains(String... value) {
        addContains(BookmarksColumns.BLURB, value);
        return this;

    }

    public BookmarksSelection blurbStartsWith(String... value) {
        addStartsWith(BookmarksColumns.BLURB, value);
        return this;

    }

    public BookmarksSelection blurbEndsWith(String... value) {
        addEndsWith(BookmarksColumns.BLURB, value);
        return this;

    }

    public BookmarksSelection orderByBlurb(boolean desc) {
        orderBy(BookmarksColumns.BLURB, desc);
        return this;
    }

    public BookmarksSelection orderByBlurb() {
        orderBy(BookmarksColumns.BLURB, false);
        return this;
    }

    public BookmarksSelection user(String... value) {
        addEquals(BookmarksColumns.USER, value);
        return this;
    }

    public BookmarksSelection userNot(String... value) {
        addNotEquals(BookmarksColumns.USER, value);
        return this;
    }

    public BookmarksSelection userLike(String... value) {
        addLike(BookmarksColumns.USER, value);
        return this;

    }

    public BookmarksSelection userContains(String... value) {
        addContains(BookmarksColumns.USER, value);
        return this;

    }

    public BookmarksSelection userStartsWith(String... value) {
        addStartsWith(BookmarksColumns.USER, value);
        return this;

    }

    public BookmarksSelection userEndsWith(String... value) {
        addEndsWith(BookmarksColumns.USER, value);
        return this;

    }

    public BookmarksSelection orderByUser(boolean desc) {
        orderBy(BookmarksColumns.USER, desc);
        return this;
    }

    public BookmarksSelection orderByUser() {
        orderBy(BookmarksColumns.USER, false);
        return this;
    }

    public BookmarksSelection shouldSync(Boolean value) {
        // Takes a single Boolean, boxed into an array by toObjectArray. Unlike the string columns,
        // this column has no not-equals or pattern variants.
        addEquals(BookmarksColumns.SHOULDSYNC, toObjectArray(value));
        return this;
    }

    public BookmarksSelection orderByShouldSync(boolean desc) {
        // Sorts on the stored flag; passing true for desc gives descending order.
        orderBy(BookmarksColumns.SHOULDSYNC, desc);
        return this;
    }

    public BookmarksSelection orderByShouldSync() {
        orderBy(BookmarksColumns.SHOULDSYNC, false);
        return this;
    }

}
