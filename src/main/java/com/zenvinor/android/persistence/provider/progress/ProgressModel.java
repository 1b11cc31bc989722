package com.zenvinor.android.persistence.provider.progress;

import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.BaseModel;

/**
 * Tracks user progress.
 */
public interface ProgressModel extends BaseModel {

    /**
     * Can be {@code null}.
     */
    @Nullable
    String getAssetid();

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Nullable
    String getTitle();

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Nullable
    String getImageurl();

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Nullable
    String getAuthor();

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Nullable
    String getDuration();

    /**
     * Asset's bin.
     * Can be {@code null}.
     */
    @Nullable
    String getAssetbin();

    /**
     * Can be {@code null}.
     */
    @Nullable
    String getBinid();

    /**
     * Asset's number of pages.
     * Can be {@code null}.
     */
    @Nullable
    Integer getPages();

    /**
     * Can be {@code null}.
     */
    @Nullable
    String getPublisheddate();

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Nullable
    String getRelatedtopics();

    /**
     * For folder.
     * Can be {@code null}.
     */
    @Nullable
    Boolean getIsfeatured();

    /**
     * Percentage read.
     * Can be {@code null}.
     */
    @Nullable
    Integer getPercentcomplete();

    /**
     * User's last page read.
     * Can be {@code null}.
     */
    @Nullable
    String getLastposition();

    /**
     * Percentage listened.
     * Can be {@code null}.
     */
    @Nullable
    Integer getPercentcompleteaudio();

    /**
     * User's last time listened.
     * Can be {@code null}.
     */
    @Nullable
    String getLastpositionaudio();

    /**
     * Can be {@code null}.
     */
    @Nullable
    String getCopyright();

    /**
     * Can be {@code null}.
     */
    @Nullable
    String getPublisher();

    /**
     * User this progress belongs to.
     * Can be {@code null}.
     */
    @Nullable
    String getUser();

    /**
     * For internal use to manage syncing.
     * Can be {@code null}.
     */
    @Nullable
    Boolean getShouldSync();
}
