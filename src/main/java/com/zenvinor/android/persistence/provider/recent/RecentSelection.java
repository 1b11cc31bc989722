/*
 * Builds filter and sort conditions for the recent table and runs them as a content-resolver
 * query. Each column has a group of fluent methods. Each one hands the column name and the
 * caller's values to an inherited helper such as addEquals, addLike or orderBy, then returns this
 * so calls can be chained. The query overloads then read the URI, where clause, arguments and sort
 * order back from the base class and wrap the resulting cursor in a RecentCursor. Conditions and
 * orderings must therefore be added before query is called. For example,
 * pagesGt(10).orderByTitle(true).query(context) issues addGreaterThan("pages", 10) and
 * orderBy("title", true) before the resolver is asked for rows.
 */
package com.zenvinor.android.persistence.provider.recent;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenvinor.android.persistence.provider.base.AbstractSelection;

/**
 * Selection for the {@code recent} table.
 */
public class RecentSelection extends AbstractSelection<RecentSelection> {
    /**
     * Ties this selection to the recent table by returning the content URI declared in
     * RecentColumns, in place of the abstract base hook.
     */
    @Override
    protected Uri baseUri() {
        return RecentColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code RecentCursor} object, which is positioned before the first entry, or null.
     */
    public RecentCursor query(ContentResolver contentResolver, String[] projection) {
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        // ContentResolver.query can return null, for instance when no provider answers the URI.
        // The null is passed on rather than wrapped, so callers must check the result before
        // moving the cursor.
        if (cursor == null) {
            return null;
        }
        // Only a non-null cursor reaches this line, so a RecentCursor is never built around null.
        return new RecentCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code RecentCursor} object, which is positioned before the first entry, or null.
     */
    public RecentCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null);
    }

    /**
     * Query the given context using this selection.
     *
     * @param context The context to query through the {@link android.content.ContentResolver}.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code RecentCursor} object, which is positioned before the first entry, or null.
     */
    public RecentCursor query(Context context, String[] projection) {
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        // Same null pass-through as the ContentResolver overload: a null from the resolver becomes
        // a null result here.
        if (cursor == null) {
            return null;
        }
        return new RecentCursor(cursor);
    }

    /**
     * Query the given context using this selection.
     *
     * @param context The context to query through the {@link android.content.ContentResolver}.
     * @return A {@code RecentCursor} object, which is positioned before the first entry, or null.
     */
    public RecentCursor query(Context context) {
        return query(context, null);
    }

    /**
     * Adds an equality condition on the row id. The primitive long varargs go through
     * toObjectArray before reaching addEquals, whereas the String and Integer filters hand their
     * arrays over as they are. "recent._id" is the only column named with its table prefix; every
     * other filter uses a bare column name.
     */
    public RecentSelection id(long... value) {
        addEquals("recent._id", toObjectArray(value));
        return this;
    }

    /**
     * Uses the same prefixed column and the same toObjectArray step as id, but routes the values
     * to addNotEquals.
     */
    public RecentSelection idNot(long... value) {
        addNotEquals("recent._id", toObjectArray(value));
        return this;
    }

    /**
     * Passes desc straight to the inherited orderBy, so true and false choose the direction there.
     * Several orderBy calls on one selection reach orderBy in the order they are made.
     */
    public RecentSelection orderById(boolean desc) {
        orderBy("recent._id", desc);
        return this;
    }

    /**
     * Delegates to orderById(false). The other no-argument orderBy methods call orderBy(column,
     * false) directly, so both styles end up with the same call.
     */
    public RecentSelection orderById() {
        return orderById(false);
    }

    /**
     * Each String column has an equality filter, a Not filter and four pattern filters. Like,
     * Contains, StartsWith and EndsWith each route to their own inherited helper with the same
     * column name, so changing a column name means editing all eight methods of its group.
     */
    public RecentSelection assetid(String... value) {
        addEquals("assetId", value);
        return this;
    }

    public RecentSelection assetidNot(String... value) {
        addNotEquals("assetId", value);
        return this;
    }

    /**
     * Passes the caller's strings to addLike unchanged; this method adds nothing to them before
     * the helper receives them.
     */
    public RecentSelection assetidLike(String... value) {
        addLike("assetId", value);
        return this;
    }

    /**
     * Contains hands the raw values to addContains, which, like StartsWith and EndsWith below,
     * receives the caller's strings without changes here.
     */
    public RecentSelection assetidContains(String... value) {
        addContains("assetId", value);
        return this;
    }

    public RecentSelection assetidStartsWith(String... value) {
        addStartsWith("assetId", value);
        return this;
    }

    public RecentSelection assetidEndsWith(String... value) {
        addEndsWith("assetId", value);
        return this;
    }

    public RecentSelection orderByAssetid(boolean desc) {
        orderBy("assetId", desc);
        return this;
    }

    public RecentSelection orderByAssetid() {
        orderBy("assetId", false);
        return this;
    }

    /**
     * The title group repeats the asset id pattern exactly, with "title" as the column name in all
     * eight methods.
     */
    public RecentSelection title(String... value) {
        addEquals("title", value);
        return this;
    }

    public RecentSelection titleNot(String... value) {
        addNotEquals("title", value);
        return this;
    }

    public RecentSelection titleLike(String... value) {
        addLike("title", value);
        return this;
    }

    public RecentSelection titleContains(String... value) {
        addContains("title", value);
        return this;
    }

    public RecentSelection titleStartsWith(String... value) {
        addStartsWith("title", value);
        return this;
    }

    public RecentSelection titleEndsWith(String... value) {
        addEndsWith("title", value);
        return this;
    }

    public RecentSelection orderByTitle(boolean desc) {
        orderBy("title", desc);
        return this;
    }

    public RecentSelection orderByTitle() {
        orderBy("title", false);
        return this;
    }

    /**
     * The column name here is "imageUrl" in mixed case, while the method names use lower case.
     * Renaming a column in the table means updating these string literals, not the method names.
     */
    public RecentSelection imageurl(String... value) {
        addEquals("imageUrl", value);
        return this;
    }

    public RecentSelection imageurlNot(String... value) {
        addNotEquals("imageUrl", value);
        return this;
    }

    public RecentSelection imageurlLike(String... value) {
        addLike("imageUrl", value);
        return this;
    }

    public RecentSelection imageurlContains(String... value) {
        addContains("imageUrl", value);
        return this;
    }

    public RecentSelection imageurlStartsWith(String... value) {
        addStartsWith("imageUrl", value);
        return this;
    }

    public RecentSelection imageurlEndsWith(String... value) {
        addEndsWith("imageUrl", value);
        return this;
    }

    public RecentSelection orderByImageurl(boolean desc) {
        orderBy("imageUrl", desc);
        return this;
    }

    public RecentSelection orderByImageurl() {
        orderBy("imageUrl", false);
        return this;
    }

    /**
     * The author filters follow the same eight-method pattern, all keyed on the "author" column.
     */
    public RecentSelection author(String... value) {
        addEquals("author", value);
        return this;
    }

    public RecentSelection authorNot(String... value) {
        addNotEquals("author", value);
        return this;
    }

    public RecentSelection authorLike(String... value) {
        addLike("author", value);
        return this;
    }

    public RecentSelection authorContains(String... value) {
        addContains("author", value);
        return this;
    }

    public RecentSelection authorStartsWith(String... value) {
        addStartsWith("author", value);
        return this;
    }

    public RecentSelection authorEndsWith(String... value) {
        addEndsWith("author", value);
        return this;
    }

    public RecentSelection orderByAuthor(boolean desc) {
        orderBy("author", desc);
        return this;
    }

    public RecentSelection orderByAuthor() {
        orderBy("author", false);
        return this;
    }

    /**
     * duration is filtered with String values, so it gets only equality and pattern filters and
     * none of the Gt or Lt range filters that pages and percentComplete have.
     */
    public RecentSelection duration(String... value) {
        addEquals("duration", value);
        return this;
    }

    public RecentSelection durationNot(String... value) {
        addNotEquals("duration", value);
        return this;
    }

    public RecentSelection durationLike(String... value) {
        addLike("duration", value);
        return this;
    }

    public RecentSelection durationContains(String... value) {
        addContains("duration", value);
        return this;
    }

    public RecentSelection durationStartsWith(String... value) {
        addStartsWith("duration", value);
        return this;
    }

    public RecentSelection durationEndsWith(String... value) {
        addEndsWith("duration", value);
        return this;
    }

    public RecentSelection orderByDuration(boolean desc) {
        orderBy("duration", desc);
        return this;
    }

    public RecentSelection orderByDuration() {
        orderBy("duration", false);
        return this;
    }

    /**
     * assetBin and binId below are separate columns, each with its own full set of String filters
     * and orderings.
     */
    public RecentSelection assetbin(String... value) {
        addEquals("assetBin", value);
        return this;
    }

    public RecentSelection assetbinNot(String... value) {
        addNotEquals("assetBin", value);
        return this;
    }

    public RecentSelection assetbinLike(String... value) {
        addLike("assetBin", value);
        return this;
    }

    public RecentSelection assetbinContains(String... value) {
        addContains("assetBin", value);
        return this;
    }

    public RecentSelection assetbinStartsWith(String... value) {
        addStartsWith("assetBin", value);
        return this;
    }

    public RecentSelection assetbinEndsWith(String... value) {
        addEndsWith("assetBin", value);
        return this;
    }

    public RecentSelection orderByAssetbin(boolean desc) {
        orderBy("assetBin", desc);
        return this;
    }

    public RecentSelection orderByAssetbin() {
        orderBy("assetBin", false);
        return this;
    }

    public RecentSelection binid(String... value) {
        addEquals("binId", value);
        return this;
    }

    public RecentSelection binidNot(String... value) {
        addNotEquals("binId", value);
        return this;
    }

    public RecentSelection binidLike(String... value) {
        addLike("binId", value);
        return this;
    }

    public RecentSelection binidContains(String... value) {
        addContains("binId", value);
        return this;
    }

    public RecentSelection binidStartsWith(String... value) {
        addStartsWith("binId", value);
        return this;
    }

    public RecentSelection binidEndsWith(String... value) {
        addEndsWith("binId", value);
        return this;
    }

    public RecentSelection orderByBinid(boolean desc) {
        orderBy("binId", desc);
        return this;
    }

    public RecentSelection orderByBinid() {
        orderBy("binId", false);
        return this;
    }

    /**
     * pages takes Integer varargs for equality, so one call can carry several boxed values, for
     * example pages(10, 20). The range filters below take a single primitive int instead.
     */
    public RecentSelection pages(Integer... value) {
        addEquals("pages", value);
        return this;
    }

    public RecentSelection pagesNot(Integer... value) {
        addNotEquals("pages", value);
        return this;
    }

    /**
     * Each range filter takes exactly one int. Bounding both sides means chaining two calls:
     * pagesGtEq(10).pagesLt(50) issues addGreaterThanOrEquals("pages", 10) and then
     * addLessThan("pages", 50).
     */
    public RecentSelection pagesGt(int value) {
        addGreaterThan("pages", value);
        return this;
    }

    /**
     * The inclusive variant calls a different helper, addGreaterThanOrEquals, rather than
     * adjusting the value, so pagesGtEq(10) and pagesGt(9) reach different helpers.
     */
    public RecentSelection pagesGtEq(int value) {
        addGreaterThanOrEquals("pages", value);
        return this;
    }

    public RecentSelection pagesLt(int value) {
        addLessThan("pages", value);
        return this;
    }

    public RecentSelection pagesLtEq(int value) {
        addLessThanOrEquals("pages", value);
        return this;
    }

    /**
     * Orders on the pages column through the same orderBy helper that the text columns use.
     */
    public RecentSelection orderByPages(boolean desc) {
        orderBy("pages", desc);
        return this;
    }

    public RecentSelection orderByPages() {
        orderBy("pages", false);
        return this;
    }

    /**
     * publishedDate takes String values, so it has no range filters. Matching on it goes through
     * equality or the pattern helpers only.
     */
    public RecentSelection publisheddate(String... value) {
        addEquals("publishedDate", value);
        return this;
    }

    public RecentSelection publisheddateNot(String... value) {
        addNotEquals("publishedDate", value);
        return this;
    }

    public RecentSelection publisheddateLike(String... value) {
        addLike("publishedDate", value);
        return this;
    }

    public RecentSelection publisheddateContains(String... value) {
        addContains("publishedDate", value);
        return this;
    }

    public RecentSelection publisheddateStartsWith(String... value) {
        addStartsWith("publishedDate", value);
        return this;
    }

    public RecentSelection publisheddateEndsWith(String... value) {
        addEndsWith("publishedDate", value);
        return this;
    }

    public RecentSelection orderByPublisheddate(boolean desc) {
        orderBy("publishedDate", desc);
        return this;
    }

    public RecentSelection orderByPublisheddate() {
        orderBy("publishedDate", false);
        return this;
    }

    /**
     * relatedTopics gets the same String filter set as the other text columns, all keyed on
     * "relatedTopics".
     */
    public RecentSelection relatedtopics(String... value) {
        addEquals("relatedTopics", value);
        return this;
    }

    public RecentSelection relatedtopicsNot(String... value) {
        addNotEquals("relatedTopics", value);
        return this;
    }

    public RecentSelection relatedtopicsLike(String... value) {
        addLike("relatedTopics", value);
        return this;
    }

    public RecentSelection relatedtopicsContains(String... value) {
        addContains("relatedTopics", value);
        return this;
    }

    public RecentSelection relatedtopicsStartsWith(String... value) {
        addStartsWith("relatedTopics", value);
        return this;
    }

    public RecentSelection relatedtopicsEndsWith(String... value) {
        addEndsWith("relatedTopics", value);
        return this;
    }

    public RecentSelection orderByRelatedtopics(boolean desc) {
        orderBy("relatedTopics", desc);
        return this;
    }

    public RecentSelection orderByRelatedtopics() {
        orderBy("relatedTopics", false);
        return this;
    }

    /**
     * isFeatured differs from every other column: it takes a single Boolean rather than varargs,
     * and it has no Not or pattern variants. The value is converted by toObjectArray before
     * addEquals, so isfeatured(true) yields one equality condition on "isFeatured".
     */
    public RecentSelection isfeatured(Boolean value) {
        addEquals("isFeatured", toObjectArray(value));
        return this;
    }

    /**
     * Orders on the isFeatured column; desc is passed through to orderBy unchanged.
     */
    public RecentSelection orderByIsfeatured(boolean desc) {
        orderBy("isFeatured", desc);
        return this;
    }

    public RecentSelection orderByIsfeatured() {
        orderBy("isFeatured", false);
        return this;
    }

    /**
     * percentComplete mirrors pages: Integer varargs for equality and Not, and single-int helpers
     * for the four range comparisons.
     */
    public RecentSelection percentcomplete(Integer... value) {
        addEquals("percentComplete", value);
        return this;
    }

    public RecentSelection percentcompleteNot(Integer... value) {
        addNotEquals("percentComplete", value);
        return this;
    }

    /**
     * A percentage window takes two chained calls, for example
     * percentcompleteGtEq(25).percentcompleteLtEq(75), which issue
     * addGreaterThanOrEquals("percentComplete", 25) and addLessThanOrEquals("percentComplete",
     * 75).
     */
    public RecentSelection percentcompleteGt(int value) {
        addGreaterThan("percentComplete", value);
        return this;
    }

    public RecentSelection percentcompleteGtEq(int value) {
        addGreaterThanOrEquals("percentComplete", value);
        return this;
    }

    public RecentSelection percentcompleteLt(int value) {
        addLessThan("percentComplete", value);
        return this;
    }

    public RecentSelection percentcompleteLtEq(int value) {
        addLessThanOrEquals("percentComplete", value);
        return this;
    }

    public RecentSelection orderByPercentcomplete(boolean desc) {
        orderBy("percentComplete", desc);
        return this;
    }

    public RecentSelection orderByPercentcomplete() {
        orderBy("percentComplete", false);
        return this;
    }

    /**
     * lastPosition is filtered with String values, so it has no numeric range filters even though
     * percentComplete next to it does.
     */
    public RecentSelection lastposition(String... value) {
        addEquals("lastPosition", value);
        return this;
    }

    public RecentSelection lastpositionNot(String... value) {
        addNotEquals("lastPosition", value);
        return this;
    }

    public RecentSelection lastpositionLike(String... value) {
        addLike("lastPosition", value);
        return this;
    }

    public RecentSelection lastpositionContains(String... value) {
        addContains("lastPosition", value);
        return this;
    }

    public RecentSelection lastpositionStartsWith(String... value) {
        addStartsWith("lastPosition", value);
        return this;
    }

    public RecentSelection lastpositionEndsWith(String... value) {
        addEndsWith("lastPosition", value);
        return this;
    }

    public RecentSelection orderByLastposition(boolean desc) {
        orderBy("lastPosition", desc);
        return this;
    }

    public RecentSelection orderByLastposition() {
        orderBy("lastPosition", false);
        return this;
    }

    /**
     * percentCompleteAudio has the same filter set as percentComplete, but on its own column, so
     * filters on one never touch the other.
     */
    public RecentSelection percentcompleteaudio(Integer... value) {
        addEquals("percentCompleteAudio", value);
        return this;
    }

    public RecentSelection percentcompleteaudioNot(Integer... value) {
        addNotEquals("percentCompleteAudio", value);
        return this;
    }

    /**
     * Takes one int per call, the same as the other numeric range helpers in this class.
     */
    public RecentSelection percentcompleteaudioGt(int value) {
        addGreaterThan("percentCompleteAudio", value);
        return this;
    }

    public RecentSelection percentcompleteaudioGtEq(int value) {
        addGreaterThanOrEquals("percentCompleteAudio", value);
        return this;
    }

    public RecentSelection percentcompleteaudioLt(int value) {
        addLessThan("percentCompleteAudio", value);
        return this;
    }

    public RecentSelection percentcompleteaudioLtEq(int value) {
        addLessThanOrEquals("percentCompleteAudio", value);
        return this;
    }

    public RecentSelection orderByPercentcompleteaudio(boolean desc) {
        orderBy("percentCompleteAudio", desc);
        return this;
    }

    public RecentSelection orderByPercentcompleteaudio() {
        orderBy("percentCompleteAudio", false);
        return this;
    }

    /**
     * lastPositionAudio is the String counterpart of lastPosition on a separate column, with the
     * same eight methods.
     */
    public RecentSelection lastpositionaudio(String... value) {
        addEquals("lastPositionAudio", value);
        return this;
    }

    public RecentSelection lastpositionaudioNot(String... value) {
        addNotEquals("lastPositionAudio", value);
        return this;
    }

    public RecentSelection lastpositionaudioLike(String... value) {
        addLike("lastPositionAudio", value);
        return this;
    }

    public RecentSelection lastpositionaudioContains(String... value) {
        addContains("lastPositionAudio", value);
        return this;
    }

    public RecentSelection lastpositionaudioStartsWith(String... value) {
        addStartsWith("lastPositionAudio", value);
        return this;
    }

    public RecentSelection lastpositionaudioEndsWith(String... value) {
        addEndsWith("lastPositionAudio", value);
        return this;
    }

    public RecentSelection orderByLastpositionaudio(boolean desc) {
        orderBy("lastPositionAudio", desc);
        return this;
    }

    public RecentSelection orderByLastpositionaudio() {
        orderBy("lastPositionAudio", false);
        return this;
    }

    public RecentSelection copyright(String... value) {
        addEquals("copyright", value);
        return this;
    }

    public RecentSelection copyrightNot(String... value) {
        addNotEquals("copyright", value);
        return this;
    }

    public RecentSelection copyrightLike(String... value) {
        addLike("copyright", value);
        return this;
    }

    public RecentSelection copyrightContains(String... value) {
        addContains("copyright", value);
        return this;
    }

    public RecentSelection copyrightStartsWith(String... value) {
        addStartsWith("copyright", value);
        return this;
    }

    public RecentSelection copyrightEndsWith(String... value) {
        addEndsWith("copyright", value);
        return this;
    }

    public RecentSelection orderByCopyright(boolean desc) {
        orderBy("copyright", desc);
        return this;
    }

    public RecentSelection orderByCopyright() {
        orderBy("copyright", false);
        return this;
    }

    /**
     * The publisher filters repeat the text-column pattern on the "publisher" column.
     */
    public RecentSelection publisher(String... value) {
        addEquals("publisher", value);
        return this;
    }

    public RecentSelection publisherNot(String... value) {
        addNotEquals("publisher", value);
        return this;
    }

    public RecentSelection publisherLike(String... value) {
        addLike("publisher", value);
        return this;
    }

    public RecentSelection publisherContains(String... value) {
        addContains("publisher", value);
        return this;
    }

    public RecentSelection publisherStartsWith(String... value) {
        addStartsWith("publisher", value);
        return this;
    }

    public RecentSelection publisherEndsWith(String... value) {
        addEndsWith("publisher", value);
        return this;
    }

    public RecentSelection orderByPublisher(boolean desc) {
        orderBy("publisher", desc);
        return this;
    }

    public RecentSelection orderByPublisher() {
        orderBy("publisher", false);
        return this;
    }

    /**
     * The user filters use the bare column name "user", like every column here except the row id.
     */
    public RecentSelection user(String... value) {
        addEquals("user", value);
        return this;
    }

    public RecentSelection userNot(String... value) {
        addNotEquals("user", value);
        return this;
    }

    public RecentSelection userLike(String... value) {
        addLike("user", value);
        return this;
    }

    public RecentSelection userContains(String... value) {
        addContains("user", value);
        return this;
    }

    public RecentSelection userStartsWith(String... value) {
        addStartsWith("user", value);
        return this;
    }

    public RecentSelection userEndsWith(String... value) {
        addEndsWith("user", value);
        return this;
    }

    public RecentSelection orderByUser(boolean desc) {
        orderBy("user", desc);
        return this;
    }

    /**
     * As with the other no-argument orderings, this passes false to orderBy directly rather than
     * calling orderByUser(false).
     */
    public RecentSelection orderByUser() {
        orderBy("user", false);
        return this;
    }
}
