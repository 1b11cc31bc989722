package com.zenvinor.android.ui.video.player;

import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

/**
 * Results come back through callbacks on the presenter given to setPresenter, not through return
 * values. That presenter must be set before any fetch or update is called.
 */
public interface VideoPlayerInteractor {

    /**
     * Fetch the currently stored progress for the video player viewmodel
     * @param model
     */
    void fetchProgress(AssetDetailViewModel model);

    /**
     * Fetch url for the <code>assetId</code> from the server
     * @param assetId
     * @param isAudio
     */
    void fetchContentUrl(String assetId, boolean isAudio);

    /**
     * Retrieve the offline stream uri for the audiostream for the provided
     * <code>assetId</code>
     * @param assetId
     */
    void fetchOfflineAudioStreamUri(String assetId);

    /**
     * Retrieve the offline file uri for the asset for the provided
     * <code>assetId</code>
     * @param assetId
     */
    void fetchOfflineVideoUri(String assetId);

    /**
     * Update the playback progress for the provided
     * <code>model</code> with the given playback position
     *
     * @param model
     * @param position
     * @param isOffline
     */
    void updatePlaybackProgress(AssetDetailViewModel model, int position, boolean isOffline);

    /**
     * Set the presenter for the interactor
     * @param presenter
     */
    void setPresenter(VideoPlayerPresenter presenter);
}
