package com.zenvinor.android.persistence.provider.progress;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code progress} table.
 */
public class ProgressCursor extends AbstractCursor implements ProgressModel {
    /**
     * Wraps a cursor over the progress table. The getters read the current row by column name.
     */
    public ProgressCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // _id is read as nullable so a null can be reported with a clear message. The long return
        // type cannot carry null.
        Long res = getLongOrNull(ProgressColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getAssetid() {
        // Nullable getters return null for a null column instead of a default.
        String res = getStringOrNull(ProgressColumns.ASSETID);
        return res;
    }

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getTitle() {
        String res = getStringOrNull(ProgressColumns.TITLE);
        return res;
    }

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getImageurl() {
        String res = getStringOrNull(ProgressColumns.IMAGEURL);
        return res;
    }

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getAuthor() {
        String res = getStringOrNull(ProgressColumns.AUTHOR);
        return res;
    }

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getDuration() {
        String res = getStringOrNull(ProgressColumns.DURATION);
        return res;
    }

    /**
     * Asset's bin.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getAssetbin() {
        String res = getStringOrNull(ProgressColumns.ASSETBIN);
        return res;
    }

    /**
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getBinid() {
        String res = getStringOrNull(ProgressColumns.BINID);
        return res;
    }

    /**
     * Asset's number of pages.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Integer getPages() {
        // Read as Integer so a missing page count stays null rather than becoming 0.
        Integer res = getIntegerOrNull(ProgressColumns.PAGES);
        return res;
    }

    /**
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getPublisheddate() {
        String res = getStringOrNull(ProgressColumns.PUBLISHEDDATE);
        return res;
    }

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getRelatedtopics() {
        String res = getStringOrNull(ProgressColumns.RELATEDTOPICS);
        return res;
    }

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Boolean getIsfeatured() {
        // Read through getBooleanOrNull, so a null stays null rather than becoming false.
        Boolean res = getBooleanOrNull(ProgressColumns.ISFEATURED);
        return res;
    }

    /**
     * Percentage read.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Integer getPercentcomplete() {
        // The Integer keeps a null percentage distinct from 0 percent.
        Integer res = getIntegerOrNull(ProgressColumns.PERCENTCOMPLETE);
        return res;
    }

    /**
     * User's last page read.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getLastposition() {
        // The position is returned as the stored text. Callers must parse it themselves.
        String res = getStringOrNull(ProgressColumns.LASTPOSITION);
        return res;
    }

    /**
     * Percentage listened.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Integer getPercentcompleteaudio() {
        Integer res = getIntegerOrNull(ProgressColumns.PERCENTCOMPLETEAUDIO);
        return res;
    }

    /**
     * User's last time listened.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getLastpositionaudio() {
        // The audio position is returned as stored text, not as a number.
        String res = getStringOrNull(ProgressColumns.LASTPOSITIONAUDIO);
        return res;
    }

    /**
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getCopyright() {
        String res = getStringOrNull(ProgressColumns.COPYRIGHT);
        return res;
    }

    /**
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getPublisher() {
        String res = getStringOrNull(ProgressColumns.PUBLISHER);
        return res;
    }

    /**
     * User this progress belongs to.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public String getUser() {
        String res = getStringOrNull(ProgressColumns.USER);
        return res;
    }

    /**
     * For internal use to manage syncing.
     * Can be {@code null}.
     */
    @Override
    @Nullable
    public Boolean getShouldSync() {
        Boolean res = getBooleanOrNull(ProgressColumns.SHOULDSYNC);
        return res;
    }
}
