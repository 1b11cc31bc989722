package com.zenvinor.android.ui.video.player;

import com.lanlaza.nexplayerengine.NexClosedCaption;

/**
 * Notifications the presenter sends to the screen hosting the player. Each method reports a state
 * change or result and returns nothing. The audio-stream methods cover offline audio downloaded or
 * removed while the player was closed. onSeeking takes a total in milliseconds, and onVideoLoaded
 * takes the width and height of the current video resource.
 */
public interface VideoPlayerView {

    /**
     * Initial workflow of the view based on whether the content is audio/video
     *
     * @param isAudio
     */
    void onViewInitialized(boolean isAudio);

    /**
     * Prepare the UI for video playback
     */
    void onPlayClicked();

    /**
     * Allow the overlays and video state to be toggled.<br>
     * Do not pause the video in this case
     */
    void onVideoClickedDuringPause();

    /**
     * Allow the overlays and video state to be toggle.<br>
     * Pause the video
     */
    void onVideoClickedDuringPlayback();

    /**
     * Make the necessary UI updates to indicate the player has stopped on playback completion
     */
    void onVideoStopped(boolean isAudio, boolean completed);

    /**
     * Ensure the ui is updated to indicate that we are paused
     */
    void onVideoPaused();

    /**
     * Enable/disable ui related to subtitles, prepare menu items appropriately
     *
     * @param subtitlesEnabled
     */
    void onCaptionsStatusChanged(boolean subtitlesEnabled);

    /**
     * Update the UI with the appropriate size based on the width/height of the
     * current video resource
     *
     * @param width
     * @param height
     */
    void onVideoLoaded(int width, int height);

    /**
     * Update ui indicating that the video is loading
     */
    void onVideoLoading();

    /**
     * Update UI appropriately for when the video is playing
     */
    void onVideoPlaying();

    /**
     * Update progress within the seekbar w/ <code>progress</code>
     *
     * @param progress
     */
    void onVideoProgress(int progress);

    /**
     * Ensure seekbar and progress overlay are updated appropriately
     *
     * @param msecTotal
     */
    void onSeeking(int msecTotal);

    /**
     * Seek complete occurred during play, update ui appropriately
     *
     * @param progress
     */
    void onSeekCompleteDuringPlayback(int progress);

    /**
     * Seeking occurred during pause, update ui appropriately; video can still
     * be playing at the time of seek complete
     *
     * @param progress
     */
    void onSeekCompleteDuringPause(int progress);

    /**
     * Error occurred during playback, hide all error/pausing overlays and display
     * network severed error meesage
     */
    void onNetworkError();

    /**
     * Clear out any old text that was previously displayed by ALL caption tracks
     * and prepare to show that new caption track
     *
     * @param caption
     */
    void onUpdateCaptions(NexClosedCaption caption);

    /**
     * Video has encountered an in-buffering event, display appropriate message to
     * inform viewer that player is buffering
     */
    void onVideoBuffering();

    /**
     * Indicate that the buffering event has completed and run playback appropriately
     */
    void onVideoBufferingComplete();

    /**
     * Indicate to the view that the Audio stream player can proceed to play
     */
    void onPlayAudioClicked();

    /**
     * Indicate to the view that the Audio stream download completed while the
     * player was closed
     */
    void onAudioStreamDownloadCompleteWhileClosed();

    /**
     * Indicate to the view that the Audio stream player can proceed, but there is no
     * data locally stored for the file
     */
    void onAudioStreamRemovedWhileClosed();

    /**
     * Initiate the appropriate text on the viewcontrol to display speeds
     */
    void onSpeedClicked();

    /**
     * the speed has changed, update the overlay indicating the selection of this speed
     *
     * @param speed
     */
    void onPlaySpeedChanged(float speed);

    /**
     * An error has occurred asking the user to stop the video and try to reload
     */
    void onError();
}
