/*
 * Presenter for the try-the-app player that keeps all behavior of VideoPlayerPresenterImpl and
 * only fixes its third constructor argument to false.
 */
package com.zenvinor.android.ui.video.player.trytheapp;

import com.zenvinor.android.ui.video.player.VideoPlayerInteractor;
import com.zenvinor.android.ui.video.player.VideoPlayerPresenterImpl;
import com.zenvinor.android.ui.video.player.VideoPlayerView;

public class TryVideoPlayerPresenterImpl extends VideoPlayerPresenterImpl {

    public TryVideoPlayerPresenterImpl(VideoPlayerView view, VideoPlayerInteractor interactor) {
        super(view, interactor, false);
    }
}
