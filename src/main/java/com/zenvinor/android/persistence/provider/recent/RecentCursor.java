package com.zenvinor.android.persistence.provider.recent;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code recent} table.
 */
public class RecentCursor extends AbstractCursor implements RecentModel {
    /**
     * Every getter reads its column by name from the row the wrapped cursor is on.
     */
    public RecentCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // _id is the only column the model does not allow to be null. The explicit check names the
        // column in the error. Unboxing null into a long would also throw, but without saying
        // which column failed.
        Long res = getLongOrNull(RecentColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code assetId} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getAssetid() {
        // Nullable columns return null, not a default value. For example, a row written with only
        // assetId set gives null for title.
        String res = getStringOrNull(RecentColumns.ASSETID);
        return res;
    }

    /**
     * Get the {@code title} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getTitle() {
        String res = getStringOrNull(RecentColumns.TITLE);
        return res;
    }

    /**
     * Get the {@code imageUrl} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getImageurl() {
        String res = getStringOrNull(RecentColumns.IMAGEURL);
        return res;
    }

    /**
     * Get the {@code author} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getAuthor() {
        String res = getStringOrNull(RecentColumns.AUTHOR);
        return res;
    }

    /**
     * Get the {@code duration} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getDuration() {
        String res = getStringOrNull(RecentColumns.DURATION);
        return res;
    }

    /**
     * Get the {@code assetBin} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getAssetbin() {
        String res = getStringOrNull(RecentColumns.ASSETBIN);
        return res;
    }

    /**
     * Get the {@code binId} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getBinid() {
        String res = getStringOrNull(RecentColumns.BINID);
        return res;
    }

    /**
     * Get the {@code pages} value.
     * Can be {@code null}.
     */
    @Nullable
    public Integer getPages() {
        // The return type is Integer, not int, so an unset page count comes back as null instead
        // of 0.
        Integer res = getIntegerOrNull(RecentColumns.PAGES);
        return res;
    }

    /**
     * Get the {@code publishedDate} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getPublisheddate() {
        String res = getStringOrNull(RecentColumns.PUBLISHEDDATE);
        return res;
    }

    /**
     * Get the {@code relatedTopics} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getRelatedtopics() {
        String res = getStringOrNull(RecentColumns.RELATEDTOPICS);
        return res;
    }

    /**
     * Get the {@code isFeatured} value.
     * Can be {@code null}.
     */
    @Nullable
    public Boolean getIsfeatured() {
        // Returning Boolean keeps an unset value (null) distinct from false.
        Boolean res = getBooleanOrNull(RecentColumns.ISFEATURED);
        return res;
    }

    /**
     * Get the {@code percentComplete} value.
     * Can be {@code null}.
     */
    @Nullable
    public Integer getPercentcomplete() {
        // The value is returned as stored; nothing here limits it to a percentage range.
        Integer res = getIntegerOrNull(RecentColumns.PERCENTCOMPLETE);
        return res;
    }

    /**
     * Get the {@code lastPosition} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getLastposition() {
        String res = getStringOrNull(RecentColumns.LASTPOSITION);
        return res;
    }

    /**
     * Get the {@code percentCompleteAudio} value.
     * Can be {@code null}.
     */
    @Nullable
    public Integer getPercentcompleteaudio() {
        Integer res = getIntegerOrNull(RecentColumns.PERCENTCOMPLETEAUDIO);
        return res;
    }

    /**
     * Get the {@code lastPositionAudio} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getLastpositionaudio() {
        String res = getStringOrNull(RecentColumns.LASTPOSITIONAUDIO);
        return res;
    }

    /**
     * Get the {@code copyright} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getCopyright() {
        String res = getStringOrNull(RecentColumns.COPYRIGHT);
        return res;
    }

    /**
     * Get the {@code publisher} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getPublisher() {
        String res = getStringOrNull(RecentColumns.PUBLISHER);
        return res;
    }

    /**
     * Get the {@code user} value.
     * Can be {@code null}.
     */
    @Nullable
    public String getUser() {
        String res = getStringOrNull(RecentColumns.USER);
        return res;
    }
}
