package com.zenvinor.android.ui.video.player;

import android.content.Context;

import com.lanlaza.nexplayerengine.NexCaptionRendererForWebVTT;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

/**
 * Drives the player from the view and receives results from the interactor. The interactor calls
 * handleProgress, the content URL handlers, handleOfflineUriRetrieved and the two error handlers,
 * always as callbacks. When no offline file exists, handleOfflineUriRetrieved is never called, so
 * the presenter must not wait on it. handleProgress receives the stored percent complete, or 0
 * when nothing is stored.
 */
public interface VideoPlayerPresenter {

    /**
     * Initialize the presenter with the player and model
     *
     * @param videoRenderer
     * @param captionRenderer
     * @param model
     */
    void init(NexVideoRenderer videoRenderer, NexCaptionRendererForWebVTT captionRenderer, AssetDetailViewModel model);

    /**
     * Handles the offline state the video should have
     * when onResume is invoked in the view
     */
    void checkOfflineStateOnResume(Context context);

    /**
     * Toggle the play/pause state of the video
     */
    void pauseOrResume();

    /**
     * Request the state of the video from the renderer and return it to the view
     */
    String playerState();

    /**
     * Handle a click on the video
     */
    void clickVideo();

    /**
     * Toggle the display of the captions for this video
     */
    void toggleCaptions();

    /**
     * Trigger "play" of the audio stream
     *
     * @param isOnline
     */
    void playAudioStream(boolean isOnline);

    /**
     * Invoke playvideo when appropriate
     *
     * @param playOnPrepared
     */
    void playOrPauseVideo(boolean playOnPrepared);

    /**
     * Handle the stored progress of the asset
     *
     * @param progress
     */
    void handleProgress(int progress);

    /**
     * Handle the response of retrieving the content url
     *
     * @param assetLocationResponse
     */
    void handleContentUrlRetrieved(AssetLocationResponse assetLocationResponse);

    /**
     * Handle the response of retrieving the content url for an MP3 stream
     * @param assetLocationResponse
     */
    void handleContentForMP3UrlRetrieved(AssetLocationResponse assetLocationResponse);

    /**
     * Tell the view we have a valid <code>uri</code>
     *
     * @param uriLocation
     */
    void handleOfflineUriRetrieved(String uriLocation);

    /**
     * Error related to the network occurred
     */
    void handleNetworkError();

    /**
     * Error related to the player occurred
     */
    void handlePlayerError();

    /**
     * Handle removal of the offline asset
     */
    void onOfflineAssetRemoved();

    /**
     * Set the state for when the asset download has completed
     */
    void onAssetDownloadComplete();

    /**
     * Change the speed of playback for this video
     *
     * @param speed
     */
    void changePlaybackSpeed(float speed);

    /**
     * Pause playback of the video
     */
    void pauseVideo();

    /**
     * Handle a click on the playback speed control
     */
    void clickSpeed();

    /**
     * Stop the video under conditions to check connections/url etc
     */
    void stopVideoToCheckConnection();

    /**
     * Close the player appropriately
     */
    void closePlayer();

    /**
     * Seek playback to <code>millis</code>
     */
    void seekTo(int millis);
}
