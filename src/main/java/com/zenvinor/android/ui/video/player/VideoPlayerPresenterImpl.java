/*
 * Drives a video player screen. init builds the player engine, its factory and the video and
 * caption renderers. User actions ask the interactor for a local file URI or a remote content URL,
 * and the interactor's handle callbacks open that address. Engine events arrive on PlayerListener,
 * which updates the shared flags isPlaying, mProgressMillis and captionsOn and posts view updates
 * to the main thread. Progress is saved through the interactor on pause and stop. init must run
 * before any other method, because it creates player and sets assetModel.
 */
package com.zenvinor.android.ui.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;

import com.lanlaza.nexplayerengine.NexALFactory;
import com.lanlaza.nexplayerengine.NexCaptionRendererForWebVTT;
import com.lanlaza.nexplayerengine.NexClosedCaption;
import com.lanlaza.nexplayerengine.NexContentInformation;
import com.lanlaza.nexplayerengine.NexDateRangeData;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexSessionData;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.ThreadUtils;

public class VideoPlayerPresenterImpl implements VideoPlayerPresenter {
    public static final Handler mHandler = new Handler();

    /**
     * Layout modes for setPlayerOutputPosition; this class only ever passes SCALE_FIT_TO_SCREEN.
     */
    private static final int SCALE_FIT_TO_SCREEN = 0;
    private static final int SCALE_ORIGINAL = 1;
    private static final int SCALE_STRETCH_TO_SCREEN = 2;

    private VideoPlayerView view;
    private VideoPlayerInteractor interactor;

    private NexPlayer player;
    private NexALFactory factory;
    private NexContentInformation contentInfo;
    private NexVideoRenderer videoRenderer;
    private NexCaptionRendererForWebVTT captionRenderer;
    private Context context;
    /**
     * playingOfflineVideo and playingAudioStream record which local source the current session
     * came from, so checkOfflineStateOnResume can close the player if that file disappears.
     * hasOfflineVideo and hasAudioStream cache whether those files exist, and are set in init and
     * refreshed on resume.
     */
    private boolean playingOfflineVideo;
    private boolean playingAudioStream;
    private boolean hasOfflineVideo;
    private boolean hasAudioStream;
    /**
     * Passed through to every progress update; when true, it also stops onVideoPlaying from
     * switching captions on.
     */
    private boolean offline;

    private boolean captionsOn;
    private boolean isPlaying;
    /**
     * Last position in milliseconds reported by onTime; this is the value saved on pause and stop.
     */
    private int mProgressMillis;
    /**
     * Null until playOrPauseVideo first runs; after that it holds "START", "RESUME" or "PAUSE" and
     * is returned by playerState().
     */
    private String playerState = null;

    private AssetDetailViewModel assetModel;

    /**
     * Native video dimensions from onVideoSizeChanged; they stay zero until the renderer reports a
     * size.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    public VideoPlayerPresenterImpl(VideoPlayerView view, VideoPlayerInteractor interactor, boolean offline) {
        this.view = view;
        this.interactor = interactor;
        // Registers this presenter so the interactor can answer through the handle methods below.
        interactor.setPresenter(this);
        this.captionsOn = false;
        this.isPlaying = false;
        this.offline = offline;
    }

    @Override
    public void init(final NexVideoRenderer videoRenderer, final NexCaptionRendererForWebVTT captionRenderer, AssetDetailViewModel model) {
        this.videoRenderer = videoRenderer;
        this.captionRenderer = captionRenderer;
        this.assetModel = model;
        // The file checks use the renderer's context and run only here and in
        // checkOfflineStateOnResume.
        this.hasAudioStream = AssetUtils.getOfflineVideoAudiostreamFile(videoRenderer.getContext(), assetModel.id) != null;
        this.hasOfflineVideo = AssetUtils.getOfflineVideoFile(videoRenderer.getContext(), assetModel.id) != null;
        context = videoRenderer.getContext();

        player = new NexPlayer();
        factory = new NexALFactory();
        // Order matters: the factory is initialised with the device model and the renderer's
        // colour depth, then attached to the player before player.init.
        factory.init(videoRenderer.getContext(), Build.MODEL, Build.MODEL, 1, videoRenderer.getColorDepth());

        player.setNexALFactory(factory);
        player.init(videoRenderer.getContext(), 1);

        // Before any video size is known, the caption renderer gets the full renderer area with no
        // offset.
        captionRenderer.setVideoSizeInformation(videoRenderer.getWidth(), videoRenderer.getHeight(), videoRenderer.getWidth(), videoRenderer.getHeight(), 0, 0);
        captionRenderer.setBGCaptionColor(NexClosedCaption.CaptionColor.BLACK_SEMITRANS, 180);

        // The listener is set before videoRenderer.init(player), so engine events from then on
        // reach PlayerListener.
        player.setListener(new PlayerListener());

        videoRenderer.setListener(new NexVideoRenderer.IListener() {
            @Override
            public void onVideoSizeChanged() {
                // A new native size is stored first, so the layout below uses it; onSizeChanged
                // re-lays out with the stored size.
                Point size = new Point();
                videoRenderer.getVideoSize(size);
                mVideoWidth = size.x;
                mVideoHeight = size.y;
                setPlayerOutputPosition(SCALE_FIT_TO_SCREEN, captionRenderer);
            }

            @Override
            public void onSizeChanged() {
                setPlayerOutputPosition(SCALE_FIT_TO_SCREEN, captionRenderer);
            }

            @Override
            public void onDisplayedRectChanged() {

            }

            @Override
            public void onFirstVideoRenderCreate() {
                // Once the first render surface exists, caption sizing is refreshed to the
                // renderer's current dimensions.
                captionRenderer.setVideoSizeInformation(videoRenderer.getWidth(), videoRenderer.getHeight(), videoRenderer.getWidth(), videoRenderer.getHeight(), 0, 0);
                setPlayerOutputPosition(SCALE_FIT_TO_SCREEN, captionRenderer);
            }
        });

        videoRenderer.init(player);

        view.onViewInitialized(false);

        // With no saved position, the interactor fetches progress and handleProgress stores it in
        // percentComplete, which onVideoLoaded then turns into a start time.
        if (model.lastPosition == null) {
            interactor.fetchProgress(model);
        }
    }

    @Override
    public void playAudioStream(boolean returnToOverview) {
        // In state 1, the source flags are set, progress 0 is reported for a finished asset, and a
        // downloaded audio file is used if one exists. In any other state, only the content URL is
        // fetched and the flags are left unchanged.
        if (player.getState() == 1) {
            playingAudioStream = true;
            playingOfflineVideo = false;
            if (assetModel.percentComplete >= 100) {
                interactor.updatePlaybackProgress(assetModel, 0, offline);
            }
            if (hasAudioStream) {
                interactor.fetchOfflineAudioStreamUri(assetModel.id);
            } else {
                interactor.fetchContentUrl(assetModel.id, returnToOverview);
            }
            view.onVideoLoading();
            view.onPlayAudioClicked();
        } else {
            interactor.fetchContentUrl(assetModel.id, returnToOverview);
            view.onVideoLoading();
            view.onPlayAudioClicked();
        }
    }

    @Override
    public void playOrPauseVideo(boolean returnToOverview) {
        // Three cases. State 1 starts a new session from the offline file or the content URL.
        // State 4 while not playing resumes. Everything else pauses and saves mProgressMillis; for
        // example, state 4 with isPlaying true ends up in the pause branch.
        if (player.getState() == 1) {
            playerState = "START";
            // When percentComplete is at or above 100, progress 0 is reported before a new session
            // starts.
            if (assetModel.percentComplete >= 100) {
                interactor.updatePlaybackProgress(assetModel, 0, offline);
            }
            playingAudioStream = false;
            if (hasOfflineVideo) {
                playingOfflineVideo = true;
                interactor.fetchOfflineVideoUri(assetModel.id);
            } else {
                playingOfflineVideo = false;
                interactor.fetchContentUrl(assetModel.id, returnToOverview);
            }
            view.onVideoLoading();
            view.onPlayClicked();
        } else if (!isPlaying && player.getState() == 4) {
            playerState = "RESUME";
            player.resume();
            view.onPlayClicked();
        } else {
            playerState = "PAUSE";
            player.pause();
            interactor.updatePlaybackProgress(assetModel, mProgressMillis, offline);
        }
    }

    @Override
    public void pauseVideo() {
        // Progress is saved even when the player is null or not currently playing.
        if (null != player) {
            if (isPlaying) {
                player.pause();
            }
        }
        interactor.updatePlaybackProgress(assetModel, mProgressMillis, offline);
    }

    @Override
    public void pauseOrResume() {
        // Pauses and saves progress only while isPlaying; in every other case it calls resume.
        if (null != player && isPlaying) {
            player.pause();
            interactor.updatePlaybackProgress(assetModel, mProgressMillis, offline);
        } else {
            player.resume();
        }
    }

    @Override
    public void closePlayer() {
        // Teardown runs on the main thread in a fixed order: the player is closed, then released,
        // and only then is the factory it was built with released.
        ThreadUtils.postOnMainThread(() -> {
            player.close();
            player.release();
            factory.release();
        });
    }

    @Override
    public void changePlaybackSpeed(float increase) {
        player.playspeedcontrol(increase);
        view.onPlaySpeedChanged(increase);
    }

    @Override
    public void stopVideoToCheckConnection() {
        player.stop();
    }

    @Override
    public void onAssetDownloadComplete() {
        // Notifies the view only while the player is in state 1 and the asset's bin has an audio
        // stream.
        if (null != player && player.getState() == 1
                && assetModel.assetBin.hasAudioStream()) {
            view.onAudioStreamDownloadCompleteWhileClosed();
        }
    }

    @Override
    public void onOfflineAssetRemoved() {
        if (null != player && player.getState() == 1) {
            view.onAudioStreamRemovedWhileClosed();
        }
    }

    @Override
    public void checkOfflineStateOnResume(Context context) {
        // Re-checks the files, which may have changed while the screen was away. In state 1 the
        // view is told whether an audio stream now exists. Otherwise the player is closed if the
        // source being played is gone: for example, playingOfflineVideo true with the video file
        // missing leads to close.
        hasAudioStream = AssetUtils.getOfflineVideoAudiostreamFile(context, assetModel.id) != null;
        hasOfflineVideo = AssetUtils.getOfflineVideoFile(context, assetModel.id) != null;
        if (null != player && player.getState() == 1) {
            if (hasAudioStream) {
                view.onAudioStreamDownloadCompleteWhileClosed();
            } else {
                view.onAudioStreamRemovedWhileClosed();
            }
        } else if (null != player && !hasOfflineVideo && playingOfflineVideo) {
            // the offline video file being played has been deleted, so close the player
            player.close();
        } else if (null != player && !hasAudioStream && playingAudioStream) {
            player.close();
        }
    }

    @Override
    public void clickVideo() {
        if (isPlaying) {
            view.onVideoClickedDuringPlayback();
        } else {
            view.onVideoClickedDuringPause();
        }
    }

    @Override
    public void clickSpeed() {
        view.onSpeedClicked();
    }

    @Override
    public void seekTo(int millis) {
        player.seek(millis);
        view.onSeeking(millis);
    }

    @Override
    public void toggleCaptions() {
        // Flipping captionsOn also gates onTextRenderRender, so turning it off stops caption
        // updates.
        captionsOn = !captionsOn;
        view.onCaptionsStatusChanged(captionsOn);
    }

    @Override
    public void handleProgress(int percentComplete) {
        // percentComplete is used by onVideoLoaded only when lastPosition is null.
        this.assetModel.percentComplete = percentComplete;
    }

    @Override
    public void handleOfflineUriRetrieved(String videoUrl) {
        player.open(videoUrl, null, null, 0, 0, 1000);
    }

    @Override
    public void handleContentUrlRetrieved(AssetLocationResponse assetLocation) {
        if (assetLocation.getAuthorizationHeader() != null) {
            // The header is added before open so the request carries it, and only when the
            // response supplies one.
            player.addHTTPHeaderFields("Authorization: " + assetLocation.getAuthorizationHeader());
        }
        player.open(assetLocation.getAssetUrl(), null, null, 1, 0, 5000);
    }

    @Override
    public void handleContentForMP3UrlRetrieved(AssetLocationResponse assetLocation) {
        // MP3 playback goes to PlayerService rather than this player, wrapping the asset model and
        // the MP3 location in an OfflineAssetModel.
        PlayerService.playAsset(context, new OfflineAssetModel(assetModel, assetLocation.mp3));
    }

    @Override
    public void handlePlayerError() {
        view.onError();
    }

    @Override
    public void handleNetworkError() {
        view.onNetworkError();
    }

    @Override
    public String playerState() {
        return playerState;
    }

    /**
     * Convenience overload that passes a null timed-text region.
     */
    void setPlayerOutputPosition(int playbackScale, NexCaptionRendererForWebVTT captionRenderer) {
        setPlayerOutputPosition(playbackScale, null, captionRenderer);
    }

    @SuppressLint("NewApi")
    void setPlayerOutputPosition(int playbackScale, int[] timedtextRegion, NexCaptionRendererForWebVTT captionRenderer) {
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;

        int rendererWidth = videoRenderer.getWidth();
        int rendererHeight = videoRenderer.getHeight();

        switch (playbackScale) {
            case SCALE_FIT_TO_SCREEN:
                float ratio = Math.min((float) rendererWidth / mVideoWidth, (float) rendererHeight / mVideoHeight);
                w = (int) (mVideoWidth * ratio);
                h = (int) (mVideoHeight * ratio);
                y = (rendererHeight - h) / 2;
                x = (rendererWidth - w) / 2;
                captionRenderer.setVideoSizeInformation(rendererWidth, rendererHeight, rendererWidth, rendererHeight, 0, 0);
                break;
            case SCALE_ORIGINAL:
                w = mVideoWidth;
                h = mVideoHeight;
                // Centres the native size; when the video is larger than the renderer, x and y
                // come out negative.
                y = (rendererHeight - h) / 2;
                x = (rendererWidth - w) / 2;
                captionRenderer.setVideoSizeInformation(rendererWidth, rendererHeight, rendererWidth, rendererHeight, 0, 0);
                break;
            case SCALE_STRETCH_TO_SCREEN:
                w = rendererWidth;
                h = rendererHeight;
                captionRenderer.setVideoSizeInformation(rendererWidth, rendererHeight, rendererWidth, rendererHeight, 0, 0);
                break;
            // An unknown scale keeps all four values at zero, so the output rectangle is 0,0,0,0.
            default:
                break;
        }
        videoRenderer.setOutputPos(x, y, w, h);
    }

    /**
     * Receives engine callbacks. Flags are set directly on the callback thread, while view calls
     * are posted through ThreadUtils.postOnMainThread.
     */
    public class PlayerListener extends AbstractPlayerListener {

        @Override
        public void onVideoLoaded(NexPlayer nexPlayer) {
            // contentInfo is fetched on the first load and reused on later loads.
            if (contentInfo == null) {
                contentInfo = nexPlayer.getContentInfo();
            }
            final int startTime;
            // A saved lastPosition takes priority over percentComplete. For example, with no saved
            // position, a 600000 ms duration and percentComplete 25, the start time is 600000 *
            // 0.25 = 150000 ms.
            if (assetModel.lastPosition == null) {
                startTime = (int) (contentInfo.mMediaDuration * (assetModel.percentComplete / 100f));
            } else {
                startTime = ApiUtils.timeStringToMillis(assetModel.lastPosition);
            }
            nexPlayer.start(startTime);
            ThreadUtils.postOnMainThread(() -> view.onVideoLoaded(startTime, contentInfo.mMediaDuration));
        }

        @Override
        public void onVideoPaused(NexPlayer nexPlayer) {
            isPlaying = false;
            // A pause at position 0 resets progress and lastPosition to the start, shows buffering
            // and stops the player.
            if (nexPlayer.getCurrentPosition() == 0) {
                mProgressMillis = 0;
                assetModel.lastPosition = "00:00:00";
                ThreadUtils.postOnMainThread(() -> view.onVideoBuffering());
                nexPlayer.stop();
            } else {
                ThreadUtils.postOnMainThread(view::onVideoPaused);
            }
        }

        @Override
        public void onVideoStopped(NexPlayer nexPlayer) {
            // The source flags are cleared at once, while close, the view update and the progress
            // save run on the main thread in that order. The view is told the asset is finished
            // only when percentComplete is exactly 100.
            playingOfflineVideo = false;
            playingAudioStream = false;
            ThreadUtils.postOnMainThread(() -> {
                player.close();
                view.onVideoStopped(assetModel.percentComplete == 100, hasAudioStream);
                interactor.updatePlaybackProgress(assetModel, mProgressMillis, offline);
            });
        }

        @Override
        public void onProgramTime(NexPlayer nexPlayer, String strTag, long offset) {

        }

        @Override
        public void onSeekCompleted(NexPlayer nexPlayer, int seekPosition) {
            // isPlaying as it stands when the callback arrives decides which view method reports
            // the seek.
            if (isPlaying) {
                ThreadUtils.postOnMainThread(() -> view.onSeekCompleteDuringPlayback(seekPosition));
            } else {
                ThreadUtils.postOnMainThread(() -> view.onSeekCompleteDuringPause(seekPosition));
            }
        }

        @Override
        public void onDateRangeData(NexPlayer nexPlayer, NexDateRangeData[] nexDateRangeDatas) {

        }

        @Override
        public void onSessionData(NexPlayer nexPlayer, NexSessionData[] nexSessionDatas) {

        }

        @Override
        public void onTime(NexPlayer nexPlayer, int progress_in_msec) {
            ThreadUtils.postOnMainThread(() -> {
                // mProgressMillis is written on the main thread, the same thread as the UI actions
                // that save it.
                mProgressMillis = progress_in_msec;
                view.onVideoProgress(progress_in_msec);
            });
        }

        @Override
        public void onError(NexPlayer nexPlayer, NexPlayer.NexErrorCode err_code) {
            // Only ERROR_NETWORK_PROTOCOL is reported as a network error; every other code goes to
            // the general error.
            if (err_code == NexPlayer.NexErrorCode.ERROR_NETWORK_PROTOCOL) {
                ThreadUtils.postOnMainThread(() -> view.onNetworkError());
            } else {
                ThreadUtils.postOnMainThread(() -> view.onError());
            }
        }

        @Override
        public void onVideoPlaying(NexPlayer nexPlayer) {
            isPlaying = true;
            // For online playback, captions switch on each time playing begins, even if the user
            // had turned them off.
            if (!offline) {
                captionsOn = true;
                ThreadUtils.postOnMainThread(() -> view.onCaptionsStatusChanged(true));
            }
            ThreadUtils.postOnMainThread(view::onVideoPlaying);
        }

        @Override
        public void onBufferingEnd(NexPlayer nexPlayer) {
            ThreadUtils.postOnMainThread(view::onVideoBufferingComplete);
        }

        @Override
        public void onBufferingBegin(NexPlayer nexPlayer) {
            ThreadUtils.postOnMainThread(view::onVideoBuffering);
        }

        @Override
        public void onBuffering(NexPlayer nexPlayer, int progressInPercent) {

        }

        @Override
        public void onTextRenderInit(NexPlayer nexPlayer, int numTracks) {

        }

        @Override
        public void onTextRenderRender(NexPlayer nexPlayer, int trackIndex, NexClosedCaption nexClosedCaption) {
            // 48 is the text type of WebVTT captions
            if (nexClosedCaption.getTextType() == 48 && captionsOn) {
                // Captions reach the view only while captionsOn is true.
                ThreadUtils.postOnMainThread(() -> view.onUpdateCaptions(nexClosedCaption));
            }
        }
    }
}
