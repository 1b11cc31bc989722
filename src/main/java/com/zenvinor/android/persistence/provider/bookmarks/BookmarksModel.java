package com.zenvinor.android.persistence.provider.bookmarks;

import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.BaseModel;

/**
 * Represents a bookmark.
 */
public interface BookmarksModel extends BaseModel {

    /**
     * Can be {@code null}.
     */
    @Nullable
    String getAssetid();

    /**
     * String representation of the location.
     * Can be {@code null}.
     */
    @Nullable
    String getLocation();

    /**
     * Target of bookmark.
     * Can be {@code null}.
     */
    @Nullable
    String getBlurb();

    /**
     * User this bookmark belongs to.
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
