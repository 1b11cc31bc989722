package com.zenvinor.android.persistence.provider.topic;

import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.BaseModel;

/**
 * Data model for the {@code topic} table.
 */
public interface TopicModel extends BaseModel {

    /**
     * Get the {@code topicId} value.
     * Can be {@code null}.
     */
    @Nullable
    String getTopicid();

    /**
     * Get the {@code displayName} value.
     * Can be {@code null}.
     */
    @Nullable
    String getDisplayname();

    /**
     * Get the {@code sortType} value.
     * Can be {@code null}.
     */
    @Nullable
    String getSorttype();

    /**
     * Get the {@code topicOrder} value.
     * Can be {@code null}.
     */
    @Nullable
    String getTopicorder();

    /**
     * Get the {@code contentLanguage} value.
     * Can be {@code null}.
     */
    @Nullable
    String getContentlanguage();
}
