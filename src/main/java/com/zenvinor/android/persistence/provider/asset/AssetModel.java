package com.zenvinor.android.persistence.provider.asset;

import android.support.annotation.Nullable;

import com.zenvinor.android.persistence.provider.base.BaseModel;

/**
 * Data model for the {@code asset} table.
 */
public interface AssetModel extends BaseModel {

	/**
	 * Get the {@code assetId} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getAssetid();

	/**
	 * Get the {@code title} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getTitle();

	/**
	 * Get the {@code imageUrl} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getImageurl();

	/**
	 * Get the {@code author} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getAuthor();

	/**
	 * Get the {@code duration} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getDuration();

	/**
	 * Get the {@code assetBin} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getAssetbin();

	/**
	 * Get the {@code binId} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getBinid();

	/**
	 * Get the {@code pages} value.
	 * Can be {@code null}.
	 */
	@Nullable
	Integer getPages();

	/**
	 * Get the {@code publishedDate} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getPublisheddate();

	/**
	 * Get the {@code relatedTopics} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getRelatedtopics();

	/**
	 * Get the {@code isFeatured} value.
	 * Can be {@code null}.
	 */
	@Nullable
	Boolean getIsfeatured();

	/**
	 * Get the {@code percentComplete} value.
	 * Can be {@code null}.
	 */
	@Nullable
	Integer getPercentcomplete();

	/**
	 * Get the {@code lastPosition} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getLastposition();

	/**
	 * Get the {@code percentCompleteAudio} value.
	 * Can be {@code null}.
	 */
	@Nullable
	Integer getPercentcompleteaudio();

	/**
	 * Get the {@code lastPositionAudio} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getLastpositionaudio();

	/**
	 * Get the {@code copyright} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getCopyright();

	/**
	 * Get the {@code publisher} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getPublisher();

	/**
	 * Get the {@code user} value.
	 * Can be {@code null}.
	 */
	@Nullable
	String getUser();

	/**
	 * Get the {@code shouldSync} value.
	 * Can be {@code null}.
	 */
	@Nullable
	Boolean getShouldSync();
}
