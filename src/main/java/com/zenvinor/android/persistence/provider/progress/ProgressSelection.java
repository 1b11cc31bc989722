/*
 * Builds filter and sort criteria for the progress table through chained calls, then runs them as
 * a content-provider query. Each filter or ordering method passes a fixed column name and the
 * caller's values to a helper inherited from AbstractSelection and returns the same instance, so
 * criteria accumulate on one object. Calls can come in any order, but all of them must happen
 * before query, which reads the URI, selection, arguments and order back out of the base class.
 * The query result is wrapped in a ProgressCursor. For example, new
 * ProgressSelection().user("u1").percentcompleteLt(100).orderByTitle().query(context) sends all
 * three criteria in one query.
 */
package com.zenvinor.android.persistence.provider.progress;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenvinor.android.persistence.provider.base.AbstractSelection;

/**
 * Selection for the {@code progress} table.
 */
public class ProgressSelection extends AbstractSelection<ProgressSelection> {
    /**
     * Supplies ProgressColumns.CONTENT_URI as this selection's base URI. It is the only method
     * this class overrides, so every table-specific value other than the column-name strings comes
     * from here.
     */
    @Override
    protected Uri baseUri() {
        return ProgressColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ProgressCursor} object, which is positioned before the first entry, or null.
     */
    public ProgressCursor query(ContentResolver contentResolver, String[] projection) {
        // All four query arguments come from inherited accessors and are read at this moment. A
        // filter or ordering added to this selection after the call has no effect on the cursor
        // already returned; the selection must be queried again to see it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query can return null. That null is passed on to the caller rather than
        // wrapped, so callers must check the result before moving or reading it.
        if (cursor == null) return null;
        // Wrapping gives typed access to the progress columns over the same rows the raw cursor
        // holds.
        return new ProgressCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * Equivalent to using <code>query(contentResolver, null)</code>.
     */
    public ProgressCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use to acquire a {@link ContentResolver}.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code ProgressCursor} object, which is positioned before the first entry, or null.
     */
    public ProgressCursor query(Context context, String[] projection) {
        // Performs the same steps as the ContentResolver overload, but obtains the resolver from
        // the context on every call. The two overloads build their query arguments separately, so
        // a change to one must be copied into the other.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new ProgressCursor(cursor);
    }
    
    /**
     * Query the given content resolver using this selection.
     *
     * Equivalent to using <code>query(context, null)</code>.
     */
    public ProgressCursor query(Context context) {
        return query(context, null);
    }


    /**
     * Filters on the _id column qualified with the table name as progress._id, while every other
     * filter in this class uses a bare column name. The primitive long values are converted with
     * the inherited toObjectArray before being passed on, whereas the String and Integer filters
     * hand their arrays over directly.
     */
    public ProgressSelection id(long... value) {
        addEquals("progress._id", toObjectArray(value));
        return this;
    }

    /**
     * Uses the same qualified column and the same conversion as id, but goes through addNotEquals,
     * so it excludes rows by key instead of selecting them.
     */
    public ProgressSelection idNot(long... value) {
        addNotEquals("progress._id", toObjectArray(value));
        return this;
    }



    /**
     * The desc flag is handed unchanged to the inherited orderBy together with the qualified
     * progress._id column.
     */
    public ProgressSelection orderById(boolean desc) {
        orderBy("progress._id", desc);
        return this;
    }
    
    /**
     * Delegates to orderById(false), whereas every other no-argument ordering calls
     * orderBy(column, false) directly. Both routes end in the same inherited call with the same
     * flag.
     */
    public ProgressSelection orderById() {
        return orderById(false);
    }

    /**
     * String columns follow one pattern: equality and inequality take any number of values, and
     * the Like, Contains, StartsWith and EndsWith variants hand the same varargs to the matching
     * inherited helper. Only the column-name string differs between groups, so a misspelled name
     * here is not caught at compile time.
     */
    public ProgressSelection assetid(String... value) {
        addEquals("assetId", value);
        return this;
    }

    public ProgressSelection assetidNot(String... value) {
        addNotEquals("assetId", value);
        return this;
    }

    /**
     * No wildcards are added at this level. The caller's strings reach addLike unchanged, so any
     * pattern characters must already be part of the values passed in.
     */
    public ProgressSelection assetidLike(String... value) {
        addLike("assetId", value);
        return this;
    }

    public ProgressSelection assetidContains(String... value) {
        addContains("assetId", value);
        return this;
    }

    public ProgressSelection assetidStartsWith(String... value) {
        addStartsWith("assetId", value);
        return this;
    }

    public ProgressSelection assetidEndsWith(String... value) {
        addEndsWith("assetId", value);
        return this;
    }


    /**
     * Ordering methods come in pairs for each column: this one passes the caller's direction flag,
     * and the no-argument form below fixes it to false.
     */
    public ProgressSelection orderByAssetid(boolean desc) {
        orderBy("assetId", desc);
        return this;
    }

    public ProgressSelection orderByAssetid() {
        orderBy("assetId", false);
        return this;
    }

    /**
     * Same method set as assetId, aimed at the title column; each call returns this, so several
     * title criteria can be chained with criteria on other columns.
     */
    public ProgressSelection title(String... value) {
        addEquals("title", value);
        return this;
    }

    public ProgressSelection titleNot(String... value) {
        addNotEquals("title", value);
        return this;
    }

    public ProgressSelection titleLike(String... value) {
        addLike("title", value);
        return this;
    }

    public ProgressSelection titleContains(String... value) {
        addContains("title", value);
        return this;
    }

    public ProgressSelection titleStartsWith(String... value) {
        addStartsWith("title", value);
        return this;
    }

    public ProgressSelection titleEndsWith(String... value) {
        addEndsWith("title", value);
        return this;
    }


    public ProgressSelection orderByTitle(boolean desc) {
        orderBy("title", desc);
        return this;
    }

    public ProgressSelection orderByTitle() {
        orderBy("title", false);
        return this;
    }

    /**
     * The column string is imageUrl with that exact casing, while the method name is all lower
     * case after the prefix.
     */
    public ProgressSelection imageurl(String... value) {
        addEquals("imageUrl", value);
        return this;
    }

    public ProgressSelection imageurlNot(String... value) {
        addNotEquals("imageUrl", value);
        return this;
    }

    public ProgressSelection imageurlLike(String... value) {
        addLike("imageUrl", value);
        return this;
    }

    public ProgressSelection imageurlContains(String... value) {
        addContains("imageUrl", value);
        return this;
    }

    public ProgressSelection imageurlStartsWith(String... value) {
        addStartsWith("imageUrl", value);
        return this;
    }

    public ProgressSelection imageurlEndsWith(String... value) {
        addEndsWith("imageUrl", value);
        return this;
    }


    public ProgressSelection orderByImageurl(boolean desc) {
        orderBy("imageUrl", desc);
        return this;
    }

    public ProgressSelection orderByImageurl() {
        orderBy("imageUrl", false);
        return this;
    }

    /**
     * The author filters follow the assetId pattern and differ only in the column string passed
     * on.
     */
    public ProgressSelection author(String... value) {
        addEquals("author", value);
        return this;
    }

    public ProgressSelection authorNot(String... value) {
        addNotEquals("author", value);
        return this;
    }

    public ProgressSelection authorLike(String... value) {
        addLike("author", value);
        return this;
    }

    public ProgressSelection authorContains(String... value) {
        addContains("author", value);
        return this;
    }

    public ProgressSelection authorStartsWith(String... value) {
        addStartsWith("author", value);
        return this;
    }

    public ProgressSelection authorEndsWith(String... value) {
        addEndsWith("author", value);
        return this;
    }


    public ProgressSelection orderByAuthor(boolean desc) {
        orderBy("author", desc);
        return this;
    }

    public ProgressSelection orderByAuthor() {
        orderBy("author", false);
        return this;
    }

    /**
     * The duration filters take String values, so no range methods exist for this column. Only
     * pages, percentComplete and percentCompleteAudio offer Gt, GtEq, Lt and LtEq.
     */
    public ProgressSelection duration(String... value) {
        addEquals("duration", value);
        return this;
    }

    public ProgressSelection durationNot(String... value) {
        addNotEquals("duration", value);
        return this;
    }

    public ProgressSelection durationLike(String... value) {
        addLike("duration", value);
        return this;
    }

    public ProgressSelection durationContains(String... value) {
        addContains("duration", value);
        return this;
    }

    public ProgressSelection durationStartsWith(String... value) {
        addStartsWith("duration", value);
        return this;
    }

    public ProgressSelection durationEndsWith(String... value) {
        addEndsWith("duration", value);
        return this;
    }


    public ProgressSelection orderByDuration(boolean desc) {
        orderBy("duration", desc);
        return this;
    }

    public ProgressSelection orderByDuration() {
        orderBy("duration", false);
        return this;
    }

    /**
     * The column string is assetBin, which is distinct from binId below. The two method groups are
     * otherwise identical, so the names must not be swapped when either is edited.
     */
    public ProgressSelection assetbin(String... value) {
        addEquals("assetBin", value);
        return this;
    }

    public ProgressSelection assetbinNot(String... value) {
        addNotEquals("assetBin", value);
        return this;
    }

    public ProgressSelection assetbinLike(String... value) {
        addLike("assetBin", value);
        return this;
    }

    public ProgressSelection assetbinContains(String... value) {
        addContains("assetBin", value);
        return this;
    }

    public ProgressSelection assetbinStartsWith(String... value) {
        addStartsWith("assetBin", value);
        return this;
    }

    public ProgressSelection assetbinEndsWith(String... value) {
        addEndsWith("assetBin", value);
        return this;
    }


    public ProgressSelection orderByAssetbin(boolean desc) {
        orderBy("assetBin", desc);
        return this;
    }

    public ProgressSelection orderByAssetbin() {
        orderBy("assetBin", false);
        return this;
    }

    /**
     * Filters only binId; it leaves assetBin unconstrained unless that group is also called.
     */
    public ProgressSelection binid(String... value) {
        addEquals("binId", value);
        return this;
    }

    public ProgressSelection binidNot(String... value) {
        addNotEquals("binId", value);
        return this;
    }

    public ProgressSelection binidLike(String... value) {
        addLike("binId", value);
        return this;
    }

    public ProgressSelection binidContains(String... value) {
        addContains("binId", value);
        return this;
    }

    public ProgressSelection binidStartsWith(String... value) {
        addStartsWith("binId", value);
        return this;
    }

    public ProgressSelection binidEndsWith(String... value) {
        addEndsWith("binId", value);
        return this;
    }


    public ProgressSelection orderByBinid(boolean desc) {
        orderBy("binId", desc);
        return this;
    }

    public ProgressSelection orderByBinid() {
        orderBy("binId", false);
        return this;
    }

    /**
     * The numeric columns take Integer varargs for equality and inequality, so several page counts
     * can be given in one call, for example pages(100, 200).
     */
    public ProgressSelection pages(Integer... value) {
        addEquals("pages", value);
        return this;
    }

    public ProgressSelection pagesNot(Integer... value) {
        addNotEquals("pages", value);
        return this;
    }

    /**
     * Each range method takes one primitive int and passes it as a single value to the inherited
     * helper, unlike the equality methods that accept several values.
     */
    public ProgressSelection pagesGt(int value) {
        addGreaterThan("pages", value);
        return this;
    }

    public ProgressSelection pagesGtEq(int value) {
        addGreaterThanOrEquals("pages", value);
        return this;
    }

    public ProgressSelection pagesLt(int value) {
        addLessThan("pages", value);
        return this;
    }

    public ProgressSelection pagesLtEq(int value) {
        addLessThanOrEquals("pages", value);
        return this;
    }

    /**
     * Sorts by the pages column, with the flag passed through unchanged.
     */
    public ProgressSelection orderByPages(boolean desc) {
        orderBy("pages", desc);
        return this;
    }

    public ProgressSelection orderByPages() {
        orderBy("pages", false);
        return this;
    }

    /**
     * publishedDate takes String values and has no range methods, so this class offers no way to
     * express a date range other than the string-matching variants.
     */
    public ProgressSelection publisheddate(String... value) {
        addEquals("publishedDate", value);
        return this;
    }

    public ProgressSelection publisheddateNot(String... value) {
        addNotEquals("publishedDate", value);
        return this;
    }

    public ProgressSelection publisheddateLike(String... value) {
        addLike("publishedDate", value);
        return this;
    }

    public ProgressSelection publisheddateContains(String... value) {
        addContains("publishedDate", value);
        return this;
    }

    public ProgressSelection publisheddateStartsWith(String... value) {
        addStartsWith("publishedDate", value);
        return this;
    }

    public ProgressSelection publisheddateEndsWith(String... value) {
        addEndsWith("publishedDate", value);
        return this;
    }


    public ProgressSelection orderByPublisheddate(boolean desc) {
        orderBy("publishedDate", desc);
        return this;
    }

    public ProgressSelection orderByPublisheddate() {
        orderBy("publishedDate", false);
        return this;
    }

    /**
     * relatedTopics has the full text method set; relatedtopics passes whole values to addEquals,
     * while the partial-match variants use their own helpers.
     */
    public ProgressSelection relatedtopics(String... value) {
        addEquals("relatedTopics", value);
        return this;
    }

    public ProgressSelection relatedtopicsNot(String... value) {
        addNotEquals("relatedTopics", value);
        return this;
    }

    public ProgressSelection relatedtopicsLike(String... value) {
        addLike("relatedTopics", value);
        return this;
    }

    public ProgressSelection relatedtopicsContains(String... value) {
        addContains("relatedTopics", value);
        return this;
    }

    public ProgressSelection relatedtopicsStartsWith(String... value) {
        addStartsWith("relatedTopics", value);
        return this;
    }

    public ProgressSelection relatedtopicsEndsWith(String... value) {
        addEndsWith("relatedTopics", value);
        return this;
    }


    public ProgressSelection orderByRelatedtopics(boolean desc) {
        orderBy("relatedTopics", desc);
        return this;
    }

    public ProgressSelection orderByRelatedtopics() {
        orderBy("relatedTopics", false);
        return this;
    }

    /**
     * Takes a single Boolean rather than varargs and wraps it with toObjectArray, so only one
     * value can be matched per call. No Not, Like or range variants exist for this column.
     */
    public ProgressSelection isfeatured(Boolean value) {
        addEquals("isFeatured", toObjectArray(value));
        return this;
    }


    /**
     * Sorting by the flag column still goes through the same orderBy as the text columns.
     */
    public ProgressSelection orderByIsfeatured(boolean desc) {
        orderBy("isFeatured", desc);
        return this;
    }

    public ProgressSelection orderByIsfeatured() {
        orderBy("isFeatured", false);
        return this;
    }

    /**
     * Offers the same numeric method set as pages, aimed at percentComplete: Integer varargs for
     * equality and inequality, single int bounds for the four range methods.
     */
    public ProgressSelection percentcomplete(Integer... value) {
        addEquals("percentComplete", value);
        return this;
    }

    public ProgressSelection percentcompleteNot(Integer... value) {
        addNotEquals("percentComplete", value);
        return this;
    }

    public ProgressSelection percentcompleteGt(int value) {
        addGreaterThan("percentComplete", value);
        return this;
    }

    public ProgressSelection percentcompleteGtEq(int value) {
        addGreaterThanOrEquals("percentComplete", value);
        return this;
    }

    /**
     * For example, percentcompleteLt(100) passes the column name percentComplete and the value 100
     * to addLessThan.
     */
    public ProgressSelection percentcompleteLt(int value) {
        addLessThan("percentComplete", value);
        return this;
    }

    public ProgressSelection percentcompleteLtEq(int value) {
        addLessThanOrEquals("percentComplete", value);
        return this;
    }

    public ProgressSelection orderByPercentcomplete(boolean desc) {
        orderBy("percentComplete", desc);
        return this;
    }

    public ProgressSelection orderByPercentcomplete() {
        orderBy("percentComplete", false);
        return this;
    }

    /**
     * lastPosition takes String values with the full text method set and no numeric comparisons.
     * It is a separate column from lastPositionAudio further down.
     */
    public ProgressSelection lastposition(String... value) {
        addEquals("lastPosition", value);
        return this;
    }

    public ProgressSelection lastpositionNot(String... value) {
        addNotEquals("lastPosition", value);
        return this;
    }

    public ProgressSelection lastpositionLike(String... value) {
        addLike("lastPosition", value);
        return this;
    }

    public ProgressSelection lastpositionContains(String... value) {
        addContains("lastPosition", value);
        return this;
    }

    public ProgressSelection lastpositionStartsWith(String... value) {
        addStartsWith("lastPosition", value);
        return this;
    }

    public ProgressSelection lastpositionEndsWith(String... value) {
        addEndsWith("lastPosition", value);
        return this;
    }


    public ProgressSelection orderByLastposition(boolean desc) {
        orderBy("lastPosition", desc);
        return this;
    }

    public ProgressSelection orderByLastposition() {
        orderBy("lastPosition", false);
        return this;
    }

    /**
     * percentCompleteAudio is a separate column from percentComplete. Filtering one through this
     * class leaves the other unconstrained unless its own methods are also called.
     */
    public ProgressSelection percentcompleteaudio(Integer... value) {
        addEquals("percentCompleteAudio", value);
        return this;
    }

    public ProgressSelection percentcompleteaudioNot(Integer... value) {
        addNotEquals("percentCompleteAudio", value);
        return this;
    }

    public ProgressSelection percentcompleteaudioGt(int value) {
        addGreaterThan("percentCompleteAudio", value);
        return this;
    }

    public ProgressSelection percentcompleteaudioGtEq(int value) {
        addGreaterThanOrEquals("percentCompleteAudio", value);
        return this;
    }

    /**
     * Passes the single int bound to addLessThan for percentCompleteAudio, mirroring
     * percentcompleteLt.
     */
    public ProgressSelection percentcompleteaudioLt(int value) {
        addLessThan("percentCompleteAudio", value);
        return this;
    }

    public ProgressSelection percentcompleteaudioLtEq(int value) {
        addLessThanOrEquals("percentCompleteAudio", value);
        return this;
    }

    public ProgressSelection orderByPercentcompleteaudio(boolean desc) {
        orderBy("percentCompleteAudio", desc);
        return this;
    }

    public ProgressSelection orderByPercentcompleteaudio() {
        orderBy("percentCompleteAudio", false);
        return this;
    }

    /**
     * The lastPositionAudio filters take String values like lastPosition, and each sends only the
     * lastPositionAudio column name to its helper.
     */
    public ProgressSelection lastpositionaudio(String... value) {
        addEquals("lastPositionAudio", value);
        return this;
    }

    public ProgressSelection lastpositionaudioNot(String... value) {
        addNotEquals("lastPositionAudio", value);
        return this;
    }

    public ProgressSelection lastpositionaudioLike(String... value) {
        addLike("lastPositionAudio", value);
        return this;
    }

    public ProgressSelection lastpositionaudioContains(String... value) {
        addContains("lastPositionAudio", value);
        return this;
    }

    public ProgressSelection lastpositionaudioStartsWith(String... value) {
        addStartsWith("lastPositionAudio", value);
        return this;
    }

    public ProgressSelection lastpositionaudioEndsWith(String... value) {
        addEndsWith("lastPositionAudio", value);
        return this;
    }


    public ProgressSelection orderByLastpositionaudio(boolean desc) {
        orderBy("lastPositionAudio", desc);
        return this;
    }

    public ProgressSelection orderByLastpositionaudio() {
        orderBy("lastPositionAudio", false);
        return this;
    }

    public ProgressSelection copyright(String... value) {
        addEquals("copyright", value);
        return this;
    }

    public ProgressSelection copyrightNot(String... value) {
        addNotEquals("copyright", value);
        return this;
    }

    public ProgressSelection copyrightLike(String... value) {
        addLike("copyright", value);
        return this;
    }

    public ProgressSelection copyrightContains(String... value) {
        addContains("copyright", value);
        return this;
    }

    public ProgressSelection copyrightStartsWith(String... value) {
        addStartsWith("copyright", value);
        return this;
    }

    public ProgressSelection copyrightEndsWith(String... value) {
        addEndsWith("copyright", value);
        return this;
    }


    public ProgressSelection orderByCopyright(boolean desc) {
        orderBy("copyright", desc);
        return this;
    }

    public ProgressSelection orderByCopyright() {
        orderBy("copyright", false);
        return this;
    }

    /**
     * The publisher filters follow the same text pattern with the column string publisher.
     */
    public ProgressSelection publisher(String... value) {
        addEquals("publisher", value);
        return this;
    }

    public ProgressSelection publisherNot(String... value) {
        addNotEquals("publisher", value);
        return this;
    }

    public ProgressSelection publisherLike(String... value) {
        addLike("publisher", value);
        return this;
    }

    public ProgressSelection publisherContains(String... value) {
        addContains("publisher", value);
        return this;
    }

    public ProgressSelection publisherStartsWith(String... value) {
        addStartsWith("publisher", value);
        return this;
    }

    public ProgressSelection publisherEndsWith(String... value) {
        addEndsWith("publisher", value);
        return this;
    }


    public ProgressSelection orderByPublisher(boolean desc) {
        orderBy("publisher", desc);
        return this;
    }

    public ProgressSelection orderByPublisher() {
        orderBy("publisher", false);
        return this;
    }

    /**
     * The column string here is exactly user, with no table prefix, like every column except _id.
     */
    public ProgressSelection user(String... value) {
        addEquals("user", value);
        return this;
    }

    public ProgressSelection userNot(String... value) {
        addNotEquals("user", value);
        return this;
    }

    public ProgressSelection userLike(String... value) {
        addLike("user", value);
        return this;
    }

    public ProgressSelection userContains(String... value) {
        addContains("user", value);
        return this;
    }

    public ProgressSelection userStartsWith(String... value) {
        addStartsWith("user", value);
        return this;
    }

    public ProgressSelection userEndsWith(String... value) {
        addEndsWith("user", value);
        return this;
    }


    public ProgressSelection orderByUser(boolean desc) {
        orderBy("user", desc);
        return this;
    }

    public ProgressSelection orderByUser() {
        orderBy("user", false);
        return this;
    }

    /**
     * Like isfeatured, takes one Boolean wrapped with toObjectArray. These two are the only
     * Boolean filters in the class, and neither has a Not variant.
     */
    public ProgressSelection shouldSync(Boolean value) {
        addEquals("shouldSync", toObjectArray(value));
        return this;
    }


    /**
     * The direction flag is passed unchanged to orderBy for the shouldSync column.
     */
    public ProgressSelection orderByShouldSync(boolean desc) {
        orderBy("shouldSync", desc);
        return this;
    }

    /**
     * The no-argument form fixes desc to false, matching the other ordering pairs.
     */
    public ProgressSelection orderByShouldSync() {
        orderBy("shouldSync", false);
        return this;
    }

}
