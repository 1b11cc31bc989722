/*
 * Builds a filter and sort order over the asset table through chained calls, then runs it as a
 * content-resolver query. Each filter method hands a column name and the caller's values to a
 * helper inherited from AbstractSelection and returns this, so calls can be strung together. Each
 * order method does the same through the inherited orderBy. The query methods read the accumulated
 * selection text, arguments and sort order from the base class only when they run, so every filter
 * and ordering must be added before a query is issued. A non-null result is wrapped in
 * AssetCursor.
 */
package com.zenvinor.android.persistence.provider.asset;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenvinor.android.persistence.provider.base.AbstractSelection;

/**
 * Selection for the {@code asset} table.
 */
public class AssetSelection extends AbstractSelection<AssetSelection> {
    /**
     * Overrides the base-class hook with the asset table's content URI. AssetColumns is used only
     * here; every column name below is written inline as a string literal, so renaming a column
     * means editing each method that mentions it.
     */
    @Override
    protected Uri baseUri() {
        return AssetColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code AssetCursor} object, which is positioned before the first entry, or null.
     */
    public AssetCursor query(ContentResolver contentResolver, String[] projection) {
        // sel(), args() and order() are read at this moment, so filters or orderings chained onto
        // this selection after the call do not affect the returned cursor. The projection is
        // forwarded unchanged, null included.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query may return null, for example when the provider itself returns
        // null. Returning null here instead of wrapping it means callers must check the result
        // before using it.
        if (cursor == null) return null;
        // The wrapper receives the raw cursor as returned, so the caller holds the only reference
        // to it through the AssetCursor.
        return new AssetCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * Equivalent to calling {@link #query(ContentResolver, String[])} with null as projection.
     */
    public AssetCursor query(ContentResolver contentResolver) {
        // Delegates with a null projection, so every column of the asset table is requested.
        return query(contentResolver, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code AssetCursor} object, which is positioned before the first entry, or null.
     */
    public AssetCursor query(Context context, String[] projection) {
        // Same steps as the ContentResolver overload, except that the resolver is fetched from the
        // context on each call. The two bodies are duplicates, so a change to one has to be
        // repeated in the other to keep both overloads returning the same results.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new AssetCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * Equivalent to calling {@link #query(Context, String[])} with null as projection.
     */
    public AssetCursor query(Context context) {
        // Delegates with a null projection through the Context overload, which fetches the
        // resolver itself.
        return query(context, null);
    }


    /**
     * Primitive longs cannot be passed as an object array directly, so toObjectArray boxes them
     * first. For example, id(3L, 7L) hands addEquals the two boxed values 3 and 7 for asset._id.
     * The String and Integer filters below skip this step because their varargs are already object
     * arrays.
     */
    public AssetSelection id(long... value) {
        // This column is qualified with the table name, while every other column name in this
        // class is unqualified. A qualified name stays unambiguous in SQL even if another table
        // with an _id column takes part in the query.
        addEquals("asset._id", toObjectArray(value));
        return this;
    }

    /**
     * Boxes the ids the same way as id and forwards them to addNotEquals. Calling it with no
     * arguments passes an empty array along unchanged.
     */
    public AssetSelection idNot(long... value) {
        addNotEquals("asset._id", toObjectArray(value));
        return this;
    }

    /**
     * The boolean is forwarded as is: true requests descending order and false ascending. Chaining
     * several order methods hands orderBy one key per call, in call order, so the first call made
     * is the first key passed.
     */
    public AssetSelection orderById(boolean desc) {
        orderBy("asset._id", desc);
        return this;
    }

    /**
     * Ascending by delegation to orderById(false). The later no-argument order methods call
     * orderBy with false themselves instead, which forwards the same arguments.
     */
    public AssetSelection orderById() {
        return orderById(false);
    }

    /**
     * Each string column has six filter methods that differ only in which inherited helper
     * receives the column name. The values pass through untouched, so any wildcard or special
     * characters in them reach the base class exactly as the caller typed them.
     */
    public AssetSelection assetid(String... value) {
        addEquals("assetId", value);
        return this;
    }

    public AssetSelection assetidNot(String... value) {
        addNotEquals("assetId", value);
        return this;
    }

    /**
     * The pattern is passed straight to addLike. For example, assetidLike("a%") forwards the
     * one-element array holding "a%", and the meaning of % is left to addLike and the database.
     */
    public AssetSelection assetidLike(String... value) {
        addLike("assetId", value);
        return this;
    }

    /**
     * Unlike assetidLike, the caller passes plain text here. Building the match from it is done by
     * addContains, not by this method.
     */
    public AssetSelection assetidContains(String... value) {
        addContains("assetId", value);
        return this;
    }

    public AssetSelection assetidStartsWith(String... value) {
        addStartsWith("assetId", value);
        return this;
    }

    public AssetSelection assetidEndsWith(String... value) {
        addEndsWith("assetId", value);
        return this;
    }

    public AssetSelection orderByAssetid(boolean desc) {
        orderBy("assetId", desc);
        return this;
    }

    /**
     * Records an ascending key on assetId through orderBy(..., false) directly rather than through
     * the boolean overload. Every later no-argument order method follows this same form.
     */
    public AssetSelection orderByAssetid() {
        orderBy("assetId", false);
        return this;
    }

    /**
     * title has the same six string filters and two order methods as assetId. Only the column name
     * string changes from one group to the next.
     */
    public AssetSelection title(String... value) {
        addEquals("title", value);
        return this;
    }

    public AssetSelection titleNot(String... value) {
        addNotEquals("title", value);
        return this;
    }

    public AssetSelection titleLike(String... value) {
        addLike("title", value);
        return this;
    }

    public AssetSelection titleContains(String... value) {
        addContains("title", value);
        return this;
    }

    public AssetSelection titleStartsWith(String... value) {
        addStartsWith("title", value);
        return this;
    }

    public AssetSelection titleEndsWith(String... value) {
        addEndsWith("title", value);
        return this;
    }

    public AssetSelection orderByTitle(boolean desc) {
        orderBy("title", desc);
        return this;
    }

    public AssetSelection orderByTitle() {
        orderBy("title", false);
        return this;
    }

    /**
     * imageUrl values are matched as plain strings, so equality needs the exact stored text. The
     * pattern forms are the way to match part of a URL.
     */
    public AssetSelection imageurl(String... value) {
        addEquals("imageUrl", value);
        return this;
    }

    public AssetSelection imageurlNot(String... value) {
        addNotEquals("imageUrl", value);
        return this;
    }

    public AssetSelection imageurlLike(String... value) {
        addLike("imageUrl", value);
        return this;
    }

    public AssetSelection imageurlContains(String... value) {
        addContains("imageUrl", value);
        return this;
    }

    public AssetSelection imageurlStartsWith(String... value) {
        addStartsWith("imageUrl", value);
        return this;
    }

    public AssetSelection imageurlEndsWith(String... value) {
        addEndsWith("imageUrl", value);
        return this;
    }

    public AssetSelection orderByImageurl(boolean desc) {
        orderBy("imageUrl", desc);
        return this;
    }

    public AssetSelection orderByImageurl() {
        orderBy("imageUrl", false);
        return this;
    }

    public AssetSelection author(String... value) {
        addEquals("author", value);
        return this;
    }

    public AssetSelection authorNot(String... value) {
        addNotEquals("author", value);
        return this;
    }

    public AssetSelection authorLike(String... value) {
        addLike("author", value);
        return this;
    }

    public AssetSelection authorContains(String... value) {
        addContains("author", value);
        return this;
    }

    public AssetSelection authorStartsWith(String... value) {
        addStartsWith("author", value);
        return this;
    }

    public AssetSelection authorEndsWith(String... value) {
        addEndsWith("author", value);
        return this;
    }

    public AssetSelection orderByAuthor(boolean desc) {
        orderBy("author", desc);
        return this;
    }

    public AssetSelection orderByAuthor() {
        orderBy("author", false);
        return this;
    }

    /**
     * duration takes String values and offers only equality and text-pattern filters. There is no
     * Gt or Lt form, so range filtering on duration is not available through this class.
     */
    public AssetSelection duration(String... value) {
        addEquals("duration", value);
        return this;
    }

    public AssetSelection durationNot(String... value) {
        addNotEquals("duration", value);
        return this;
    }

    public AssetSelection durationLike(String... value) {
        addLike("duration", value);
        return this;
    }

    public AssetSelection durationContains(String... value) {
        addContains("duration", value);
        return this;
    }

    public AssetSelection durationStartsWith(String... value) {
        addStartsWith("duration", value);
        return this;
    }

    public AssetSelection durationEndsWith(String... value) {
        addEndsWith("duration", value);
        return this;
    }

    public AssetSelection orderByDuration(boolean desc) {
        orderBy("duration", desc);
        return this;
    }

    public AssetSelection orderByDuration() {
        orderBy("duration", false);
        return this;
    }

    /**
     * assetBin and binId below are separate string columns with their own full filter sets.
     * Filtering on one puts no condition on the other.
     */
    public AssetSelection assetbin(String... value) {
        addEquals("assetBin", value);
        return this;
    }

    public AssetSelection assetbinNot(String... value) {
        addNotEquals("assetBin", value);
        return this;
    }

    public AssetSelection assetbinLike(String... value) {
        addLike("assetBin", value);
        return this;
    }

    public AssetSelection assetbinContains(String... value) {
        addContains("assetBin", value);
        return this;
    }

    public AssetSelection assetbinStartsWith(String... value) {
        addStartsWith("assetBin", value);
        return this;
    }

    public AssetSelection assetbinEndsWith(String... value) {
        addEndsWith("assetBin", value);
        return this;
    }

    public AssetSelection orderByAssetbin(boolean desc) {
        orderBy("assetBin", desc);
        return this;
    }

    public AssetSelection orderByAssetbin() {
        orderBy("assetBin", false);
        return this;
    }

    public AssetSelection binid(String... value) {
        addEquals("binId", value);
        return this;
    }

    public AssetSelection binidNot(String... value) {
        addNotEquals("binId", value);
        return this;
    }

    public AssetSelection binidLike(String... value) {
        addLike("binId", value);
        return this;
    }

    public AssetSelection binidContains(String... value) {
        addContains("binId", value);
        return this;
    }

    public AssetSelection binidStartsWith(String... value) {
        addStartsWith("binId", value);
        return this;
    }

    public AssetSelection binidEndsWith(String... value) {
        addEndsWith("binId", value);
        return this;
    }

    public AssetSelection orderByBinid(boolean desc) {
        orderBy("binId", desc);
        return this;
    }

    public AssetSelection orderByBinid() {
        orderBy("binId", false);
        return this;
    }

    /**
     * Integer columns take Integer varargs, which are already objects and go to addEquals without
     * toObjectArray. For example, pages(1, 2) forwards the two values 1 and 2.
     */
    public AssetSelection pages(Integer... value) {
        addEquals("pages", value);
        return this;
    }

    public AssetSelection pagesNot(Integer... value) {
        addNotEquals("pages", value);
        return this;
    }

    /**
     * The range helpers take one primitive int, autoboxed on the call to addGreaterThan. For
     * example, pagesGt(10).pagesLt(20) records two separate conditions on pages, one per call.
     */
    public AssetSelection pagesGt(int value) {
        addGreaterThan("pages", value);
        return this;
    }

    public AssetSelection pagesGtEq(int value) {
        addGreaterThanOrEquals("pages", value);
        return this;
    }

    public AssetSelection pagesLt(int value) {
        addLessThan("pages", value);
        return this;
    }

    public AssetSelection pagesLtEq(int value) {
        addLessThanOrEquals("pages", value);
        return this;
    }

    public AssetSelection orderByPages(boolean desc) {
        orderBy("pages", desc);
        return this;
    }

    public AssetSelection orderByPages() {
        orderBy("pages", false);
        return this;
    }

    /**
     * The published date is handled as a string column, so matching by year or month has to use
     * the text filters, such as StartsWith with a prefix, rather than range comparisons.
     */
    public AssetSelection publisheddate(String... value) {
        addEquals("publishedDate", value);
        return this;
    }

    public AssetSelection publisheddateNot(String... value) {
        addNotEquals("publishedDate", value);
        return this;
    }

    public AssetSelection publisheddateLike(String... value) {
        addLike("publishedDate", value);
        return this;
    }

    public AssetSelection publisheddateContains(String... value) {
        addContains("publishedDate", value);
        return this;
    }

    public AssetSelection publisheddateStartsWith(String... value) {
        addStartsWith("publishedDate", value);
        return this;
    }

    public AssetSelection publisheddateEndsWith(String... value) {
        addEndsWith("publishedDate", value);
        return this;
    }

    public AssetSelection orderByPublisheddate(boolean desc) {
        orderBy("publishedDate", desc);
        return this;
    }

    public AssetSelection orderByPublisheddate() {
        orderBy("publishedDate", false);
        return this;
    }

    /**
     * relatedTopics is one string column. Contains, StartsWith and EndsWith match against that
     * column's whole text, not against separate entries.
     */
    public AssetSelection relatedtopics(String... value) {
        addEquals("relatedTopics", value);
        return this;
    }

    public AssetSelection relatedtopicsNot(String... value) {
        addNotEquals("relatedTopics", value);
        return this;
    }

    public AssetSelection relatedtopicsLike(String... value) {
        addLike("relatedTopics", value);
        return this;
    }

    public AssetSelection relatedtopicsContains(String... value) {
        addContains("relatedTopics", value);
        return this;
    }

    public AssetSelection relatedtopicsStartsWith(String... value) {
        addStartsWith("relatedTopics", value);
        return this;
    }

    public AssetSelection relatedtopicsEndsWith(String... value) {
        addEndsWith("relatedTopics", value);
        return this;
    }

    public AssetSelection orderByRelatedtopics(boolean desc) {
        orderBy("relatedTopics", desc);
        return this;
    }

    public AssetSelection orderByRelatedtopics() {
        orderBy("relatedTopics", false);
        return this;
    }

    /**
     * Takes a single Boolean rather than varargs. toObjectArray wraps it into an array because
     * addEquals receives arrays; for example, isfeatured(true) forwards a one-element array
     * holding TRUE.
     */
    public AssetSelection isfeatured(Boolean value) {
        addEquals("isFeatured", toObjectArray(value));
        return this;
    }

    /**
     * Sorting on the flag groups featured and non-featured rows. The order of the two groups
     * follows the database's ordering of the stored values.
     */
    public AssetSelection orderByIsfeatured(boolean desc) {
        orderBy("isFeatured", desc);
        return this;
    }

    public AssetSelection orderByIsfeatured() {
        orderBy("isFeatured", false);
        return this;
    }

    /**
     * Same integer filter set as pages: equality lists plus four single-value range comparisons.
     * For example, percentcompleteGtEq(100) records one greater-than-or-equal condition on
     * percentComplete with the value 100.
     */
    public AssetSelection percentcomplete(Integer... value) {
        addEquals("percentComplete", value);
        return this;
    }

    public AssetSelection percentcompleteNot(Integer... value) {
        addNotEquals("percentComplete", value);
        return this;
    }

    /**
     * Strict comparison: percentcompleteGt(50) leaves out rows whose value is exactly 50, while
     * percentcompleteGtEq(50) keeps them.
     */
    public AssetSelection percentcompleteGt(int value) {
        addGreaterThan("percentComplete", value);
        return this;
    }

    public AssetSelection percentcompleteGtEq(int value) {
        addGreaterThanOrEquals("percentComplete", value);
        return this;
    }

    public AssetSelection percentcompleteLt(int value) {
        addLessThan("percentComplete", value);
        return this;
    }

    public AssetSelection percentcompleteLtEq(int value) {
        addLessThanOrEquals("percentComplete", value);
        return this;
    }

    public AssetSelection orderByPercentcomplete(boolean desc) {
        orderBy("percentComplete", desc);
        return this;
    }

    public AssetSelection orderByPercentcomplete() {
        orderBy("percentComplete", false);
        return this;
    }

    /**
     * The position is a string column, while the percentage beside it is an Integer. Only the
     * percentage columns offer range filters.
     */
    public AssetSelection lastposition(String... value) {
        addEquals("lastPosition", value);
        return this;
    }

    public AssetSelection lastpositionNot(String... value) {
        addNotEquals("lastPosition", value);
        return this;
    }

    public AssetSelection lastpositionLike(String... value) {
        addLike("lastPosition", value);
        return this;
    }

    public AssetSelection lastpositionContains(String... value) {
        addContains("lastPosition", value);
        return this;
    }

    public AssetSelection lastpositionStartsWith(String... value) {
        addStartsWith("lastPosition", value);
        return this;
    }

    public AssetSelection lastpositionEndsWith(String... value) {
        addEndsWith("lastPosition", value);
        return this;
    }

    public AssetSelection orderByLastposition(boolean desc) {
        orderBy("lastPosition", desc);
        return this;
    }

    public AssetSelection orderByLastposition() {
        orderBy("lastPosition", false);
        return this;
    }

    /**
     * Audio progress has its own pair of columns, percentCompleteAudio and lastPositionAudio, with
     * the same filter sets as percentComplete and lastPosition. Filtering one kind of progress
     * puts no condition on the other.
     */
    public AssetSelection percentcompleteaudio(Integer... value) {
        addEquals("percentCompleteAudio", value);
        return this;
    }

    public AssetSelection percentcompleteaudioNot(Integer... value) {
        addNotEquals("percentCompleteAudio", value);
        return this;
    }

    public AssetSelection percentcompleteaudioGt(int value) {
        addGreaterThan("percentCompleteAudio", value);
        return this;
    }

    public AssetSelection percentcompleteaudioGtEq(int value) {
        addGreaterThanOrEquals("percentCompleteAudio", value);
        return this;
    }

    public AssetSelection percentcompleteaudioLt(int value) {
        addLessThan("percentCompleteAudio", value);
        return this;
    }

    public AssetSelection percentcompleteaudioLtEq(int value) {
        addLessThanOrEquals("percentCompleteAudio", value);
        return this;
    }

    public AssetSelection orderByPercentcompleteaudio(boolean desc) {
        orderBy("percentCompleteAudio", desc);
        return this;
    }

    public AssetSelection orderByPercentcompleteaudio() {
        orderBy("percentCompleteAudio", false);
        return this;
    }

    /**
     * String filters for lastPositionAudio, matching exact or partial text as for lastPosition.
     */
    public AssetSelection lastpositionaudio(String... value) {
        addEquals("lastPositionAudio", value);
        return this;
    }

    public AssetSelection lastpositionaudioNot(String... value) {
        addNotEquals("lastPositionAudio", value);
        return this;
    }

    public AssetSelection lastpositionaudioLike(String... value) {
        addLike("lastPositionAudio", value);
        return this;
    }

    public AssetSelection lastpositionaudioContains(String... value) {
        addContains("lastPositionAudio", value);
        return this;
    }

    public AssetSelection lastpositionaudioStartsWith(String... value) {
        addStartsWith("lastPositionAudio", value);
        return this;
    }

    public AssetSelection lastpositionaudioEndsWith(String... value) {
        addEndsWith("lastPositionAudio", value);
        return this;
    }

    public AssetSelection orderByLastpositionaudio(boolean desc) {
        orderBy("lastPositionAudio", desc);
        return this;
    }

    public AssetSelection orderByLastpositionaudio() {
        orderBy("lastPositionAudio", false);
        return this;
    }

    public AssetSelection copyright(String... value) {
        addEquals("copyright", value);
        return this;
    }

    public AssetSelection copyrightNot(String... value) {
        addNotEquals("copyright", value);
        return this;
    }

    public AssetSelection copyrightLike(String... value) {
        addLike("copyright", value);
        return this;
    }

    public AssetSelection copyrightContains(String... value) {
        addContains("copyright", value);
        return this;
    }

    public AssetSelection copyrightStartsWith(String... value) {
        addStartsWith("copyright", value);
        return this;
    }

    public AssetSelection copyrightEndsWith(String... value) {
        addEndsWith("copyright", value);
        return this;
    }

    public AssetSelection orderByCopyright(boolean desc) {
        orderBy("copyright", desc);
        return this;
    }

    public AssetSelection orderByCopyright() {
        orderBy("copyright", false);
        return this;
    }

    public AssetSelection publisher(String... value) {
        addEquals("publisher", value);
        return this;
    }

    public AssetSelection publisherNot(String... value) {
        addNotEquals("publisher", value);
        return this;
    }

    public AssetSelection publisherLike(String... value) {
        addLike("publisher", value);
        return this;
    }

    public AssetSelection publisherContains(String... value) {
        addContains("publisher", value);
        return this;
    }

    public AssetSelection publisherStartsWith(String... value) {
        addStartsWith("publisher", value);
        return this;
    }

    public AssetSelection publisherEndsWith(String... value) {
        addEndsWith("publisher", value);
        return this;
    }

    public AssetSelection orderByPublisher(boolean desc) {
        orderBy("publisher", desc);
        return this;
    }

    public AssetSelection orderByPublisher() {
        orderBy("publisher", false);
        return this;
    }

    /**
     * The column name user is passed as a plain string, like every other column name here.
     */
    public AssetSelection user(String... value) {
        addEquals("user", value);
        return this;
    }

    public AssetSelection userNot(String... value) {
        addNotEquals("user", value);
        return this;
    }

    public AssetSelection userLike(String... value) {
        addLike("user", value);
        return this;
    }

    public AssetSelection userContains(String... value) {
        addContains("user", value);
        return this;
    }

    public AssetSelection userStartsWith(String... value) {
        addStartsWith("user", value);
        return this;
    }

    public AssetSelection userEndsWith(String... value) {
        addEndsWith("user", value);
        return this;
    }

    public AssetSelection orderByUser(boolean desc) {
        orderBy("user", desc);
        return this;
    }

    public AssetSelection orderByUser() {
        orderBy("user", false);
        return this;
    }

    /**
     * Like isfeatured, a single Boolean wrapped through toObjectArray. For example,
     * shouldSync(true) passes a one-element array holding TRUE to addEquals.
     */
    public AssetSelection shouldSync(Boolean value) {
        addEquals("shouldSync", toObjectArray(value));
        return this;
    }

    /**
     * The desc flag is forwarded unchanged to orderBy, so true requests descending order on
     * shouldSync.
     */
    public AssetSelection orderByShouldSync(boolean desc) {
        orderBy("shouldSync", desc);
        return this;
    }

    /**
     * The order methods only record keys on this selection. Nothing reaches the database until one
     * of the query methods runs and reads them.
     */
    public AssetSelection orderByShouldSync() {
        orderBy("shouldSync", false);
        return this;
    }
}
