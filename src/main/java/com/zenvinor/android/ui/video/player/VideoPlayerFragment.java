/*
 * Runs a video player screen that can also hand playback over to an audio-only stream played by a
 * separate service. User taps and menu items go to an injected presenter, which reports back
 * through the view callbacks (loaded, playing, paused, buffering, seeking, stopped) that set
 * overlay visibility and progress. Local broadcasts drive the switch between audio and video. The
 * host activity's playingState flag guards against starting a switch twice, and the audio
 * service's status broadcasts update the seek bar while in audio mode. The fields durationInMillis
 * and duationVideoInMillis carry the last position across a switch, so video resumes where audio
 * stopped and the reverse.
 */
package com.zenvinor.android.ui.video.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.lanlaza.nexplayerengine.NexClosedCaption;
import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.video.player.DaggerVideoPlayerComponent;
import com.zenvinor.android.di.video.player.VideoPlayerModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentVideoPlayer;
import com.zenvinor.android.persistence.offline.DownloadBroadcastReceiver;
import com.zenvinor.android.persistence.offline.DownloadListener;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.video.overview.VideoFragmentListener;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.LogUtils;
import com.zenvinor.android.util.ThreadUtils;
import com.zenvinor.android.util.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.DecimalFormat;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, the click and seek-bar listener, the Picasso target for the
 * preview image, the network-error responder and the download listener, so every callback below
 * arrives on this one instance.
 */
public class VideoPlayerFragment extends BaseFragment implements VideoPlayerView, View.OnClickListener, Target, NetworkErrorResponder,
        SeekBar.OnSeekBarChangeListener, DownloadListener {
    /**
     * Milliseconds to wait after forcing landscape or portrait before the requested orientation
     * goes back to following the sensor.
     */
    public static final int ORIENTATION_DELAY = 5000;
    /**
     * Intent extra key under which mDetailsCompleteReceiver reads the full asset.
     */
    public static final String EXTRA_FULL_ASSET = "extra_full_asset";
    public static final String ACTION_DETAILS_COMPLETE = "action_details_complete";
    private static final String ARGS_ASSET = "args_asset";
    private static final String ARGS_OFFLINE = "args_offline";
    private static final String ARGS_AUDIO_STREAM = "args_audio_stream";
    /**
     * These action names are read when onStart registers the receivers and when onClick sends a
     * broadcast, so whatever value they hold at that moment is the one used.
     */
    public static String ACTION_PLAY_AUDIO = "audio_play";
    public static String ACTION_PLAY_VIDEO = "video_play";
    public static String ACTION_STOP_PLAYER = "stop_play";

    /**
     * Action of the broadcast this fragment sends to report playback state, with a boolean "color"
     * or "button" extra.
     */
    public static final String ARGS_PLAYING_STATE = "args_playing_state";

    /**
     * Delay in milliseconds before rHideOverlay hides the overlay after it was shown during
     * playback.
     */
    private static final Long HIDE_OVERLAY_DELAY = 2000l;
    /**
     * Pads the seconds part of a time label to two digits, so 5 seconds prints as "05".
     */
    private static final DecimalFormat secondFormat = new DecimalFormat("00");
    @Inject
    VideoPlayerPresenter presenter;
    @Inject
    Datastore store;
    /**
     * Set in onAttach and again in onCreate. Its playingState field is true while a switch is in
     * progress, and the audio and video receivers ignore requests until it is cleared.
     */
    VideoOverviewActivity videoOverviewActivity = null;
    private Holdr_FragmentVideoPlayer holdr;
    private boolean mOffline;
    private Menu mMenu;
    private AssetDetailViewModel mAsset;
    private long videoStartTime;
    /**
     * Receives download broadcasts and calls back into onDownloadProgress, onDownloadComplete and
     * onDownloadCanceled.
     */
    private DownloadBroadcastReceiver mDownloadReceiver = new DownloadBroadcastReceiver(this);
    private VideoFragmentListener mVideoFragmentListener;
    /**
     * Whether the user turned fullscreen on from the menu; read to pick the fullscreen icon and by
     * the phone branches of the toggle.
     */
    private boolean mFullScreenPressed;
    /**
     * Set by onPlayClicked and not reset in this class, so once playback has started, the phone
     * icon logic treats the player as in use.
     */
    private boolean mVideoPlayed;
    /**
     * Hides the overlay. Built in onViewCreated only when arguments exist, and removed before each
     * new post so that only one pending hide exists.
     */
    private Runnable rHideOverlay;
    /**
     * True once mDetailsCompleteReceiver has delivered the full asset, so showInitialPlayerUI can
     * trust the supported and entitled flags.
     */
    private boolean fullAssetLoaded = false;
    public boolean isVideoPlaying = false;
    private boolean isInAudio = false;
    private boolean isAudioSeeked = false;
    private boolean isAudioPlaying = false;
    /**
     * Both hold positions in milliseconds, not durations. durationInMillis is the last seek-bar
     * progress from audio status or video progress, and onVideoPlaying seeks to it when it is
     * above zero. duationVideoInMillis is the video position pushed to the audio service on its
     * next status update.
     */
    private int durationInMillis, duationVideoInMillis;
    private boolean playAudio = false;
    /**
     * Loaded in onCreate and read by setPreloader to choose the engine mode.
     */
    private NexPreferenceData mPrefData = null;

    /**
     * Handles status broadcasts from the audio service while in audio mode. It mirrors play state,
     * position, downloaded amount and time left onto the overlay. It compares the new progress
     * with the previous one to decide between a loading indicator and the normal overlay.
     */
    private BroadcastReceiver mediaReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isAudioPlaying = true;
            // Missing extras fall back to not playing, a duration of -1, position 0, downloaded 1
            // and time left 0.
            boolean isPlaying = intent.getBooleanExtra("com.zenvinor.learn.android.IS_PLAYING", false);
            long duration = intent.getLongExtra("com.zenvinor.learn.android.DURATION", -1);
            long position = intent.getLongExtra("com.zenvinor.learn.android.POSITION", 0);
            int downloaded = intent.getIntExtra("com.zenvinor.learn.android.DOWNLOADED", 1);
            intent.getIntExtra("com.zenvinor.learn.android.PERCENT", 1);
            long timeLeft = intent.getLongExtra("com.zenvinor.learn.android.REMAINING", 0);
            holdr.overlay.fwd.setVisibility(View.VISIBLE);
            holdr.overlay.back.setVisibility(View.VISIBLE);
            holdr.overlay.play.setVisibility(View.VISIBLE);
            holdr.overlay.controlsContainer.setVisibility(View.VISIBLE);
            isInAudio = true;
            // The preview image stands in for the video picture during audio playback.
            if (holdr.videoPreviewImage.getVisibility() == View.INVISIBLE) {
                holdr.videoPreviewImage.setVisibility(View.VISIBLE);
            }
            holdr.progress.progress.setVisibility(View.INVISIBLE);
            holdr.overlay.progressContainer.setVisibility(View.GONE);
            holdr.overlay.play.setImageDrawable(ContextCompat.getDrawable(context,
                    isPlaying ? R.drawable.ic_pause : R.drawable.icn_play));
            holdr.overlay.play.setOnClickListener(VideoPlayerFragment.this);
            // The seek bar range follows the duration the service reports, cast to int.
            holdr.overlay.assetProgress.setMax((int) duration);

            // A position past the reported duration is ignored, so the bar never jumps beyond its
            // maximum.
            if (position <= duration)
                holdr.overlay.assetProgress.setProgress((int) position);

            // progress has not moved since the last update: show the loading indicator
            if (durationInMillis == holdr.overlay.assetProgress.getProgress() && isAudioSeeked) {
                if (holdr.progress.progress.getVisibility() == View.INVISIBLE) {
                    holdr.progress.progress.setVisibility(View.VISIBLE);
                }
                showOverlay(false);
            } else if (durationInMillis == holdr.overlay.assetProgress.getProgress() && isPlaying) {
                if (holdr.progress.progress.getVisibility() == View.INVISIBLE) {
                    holdr.progress.progress.setVisibility(View.VISIBLE);
                }
                showOverlay(false);
            } else {
                // Progress moved, so playback is advancing: listeners get a "color" true signal,
                // the switch guard is cleared, and any seek is treated as finished.
                Intent intentChangeTextColor = new Intent(ARGS_PLAYING_STATE);
                intentChangeTextColor.putExtra("color", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentChangeTextColor);
                videoOverviewActivity.playingState = false;
                isAudioSeeked = false;
                showOverlay(true);
            }

            // Stored for the stall test on the next update. For example, two updates in a row at
            // 5000 while playing bring up the loading indicator.
            durationInMillis = holdr.overlay.assetProgress.getProgress();
            holdr.overlay.assetProgress.setSecondaryProgress(downloaded);
            // A time left of 0, which is also the default when the extra is missing, shows "--:--"
            // rather than "0:00".
            holdr.overlay.duration.setText((timeLeft == 0) ? "--:--" : UiUtils.msecToString(timeLeft));
            holdr.overlay.elapsedTime.setText(UiUtils.msecToString(position));

            // set the audio duration to current video position before
            // transitioning from video to audio
            if (duationVideoInMillis > 0) {
                // Runs once per handoff because the value is zeroed right after. For example, a
                // video stopped at 42000 ms makes the audio continue from 42000 ms.
                PlayerService.seekTo(getActivity(), duationVideoInMillis);
                duationVideoInMillis = 0;
            }
        }
    };
    /**
     * Shows the loading indicator and hides the player controls when the audio service reports
     * that it is loading.
     */
    private BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            holdr.progress.progress.setVisibility(View.VISIBLE);
            hidePlayerControls();
        }
    };
    /**
     * Clears the audio service player and, if video is playing, stops it through the presenter.
     */
    private BroadcastReceiver stopPlayer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.CLEAR_PLAYER");
            if (isVideoPlaying) {
                presenter.stopVideoToCheckConnection();
                isVideoPlaying = false;
            }
        }
    };
    /**
     * Switches to audio playback when ACTION_PLAY_AUDIO arrives, unless a switch is already in
     * progress. It plays the downloaded audio file if one exists for the asset, otherwise it
     * streams. Off wifi, without offline sync and not in offline mode, it shows the cellular
     * dialog instead of playing.
     */
    private BroadcastReceiver audioPlay = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VideoOverviewActivity videoOverviewActivity = (VideoOverviewActivity) getActivity();
            // Claims the switch guard first so a second broadcast arriving before playback starts
            // is ignored.
            if (!videoOverviewActivity.playingState) {
                videoOverviewActivity.playingState = true;
                // mediaReciever is only registered here and is unregistered by the video play
                // receiver and onDestroy, not by onStop, so audio status keeps updating this view
                // after the fragment stops.
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mediaReciever, new IntentFilter(
                        "com.zenvinor.learn.android.STATUS"));
                PlayerService.doSimplePlayerIntent(holdr.videoRenderer.getContext(),
                        "com.zenvinor.learn.android.CLEAR_PLAYER");
                boolean downloaded;
                // A non-null audio-stream file means the audio was downloaded for offline use.
                downloaded = AssetUtils.getOfflineVideoAudiostreamFile(getActivity(), mAsset.id) != null ? true : false;
                if (downloaded) {
                    // Zeroing both positions keeps the stall test in mediaReciever and the resume
                    // seek in onVideoPlaying from using a position left over from earlier
                    // playback.
                    durationInMillis = 0;
                    duationVideoInMillis = 0;
                    isAudioPlaying = true;
                    isInAudio = true;
                    if (isVideoPlaying) {
                        presenter.stopVideoToCheckConnection();
                        isVideoPlaying = false;
                        showOverlay(false);
                    }
                    hideControls();
                    holdr.progress.progress.setVisibility(View.VISIBLE);
                    // In this branch a saved offline asset does not bypass the cellular check,
                    // unlike the streaming branch below.
                    if (!mOffline && !store.getOfflineSyncState() && !ApiUtils.isOnWifi(getActivity())) {
                        UiUtils.showCellularDialog(getActivity());
                    } else {
                        // false on the downloaded path and true on the streaming path; the
                        // presenter receives this flag to tell the two apart.
                        presenter.playAudioStream(false);
                        trackScreen("Video Player Screen");
                    }
                } else {
                    // Streaming path: also records audio mode on the activity so it can reflect
                    // which mode is active.
                    videoOverviewActivity.playingState = true;
                    hidePlayerControls();
                    isInAudio = true;
                    videoOverviewActivity.isInAudioMode = true;
                    videoOverviewActivity.isInVideoMode = false;
                    if (isVideoPlaying) {
                        presenter.stopVideoToCheckConnection();
                        isVideoPlaying = false;
                        showOverlay(false);
                    }
                    hideControls();
                    holdr.progress.progress.setVisibility(View.VISIBLE);
                    // Here an asset saved offline also skips the cellular dialog.
                    if (!mOffline && !store.getOfflineSyncState() && !ApiUtils.isOnWifi(getActivity()) && !AssetUtils
                            .isAssetSavedOffline(getActivity(), mAsset.id)) {
                        UiUtils.showCellularDialog(getActivity());
                    } else {
                        presenter.playAudioStream(true);
                        trackScreen("Video Player Screen");
                    }
                }
            }
        }

    };
    /**
     * Switches to video playback when ACTION_PLAY_VIDEO arrives, unless a switch is already in
     * progress. It leaves audio mode, restores the menu controls, clears the audio service and
     * asks the presenter to play. The same cellular check as audio streaming applies.
     */
    private BroadcastReceiver videoPlay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VideoOverviewActivity videoOverviewActivity = (VideoOverviewActivity) getActivity();
            if (!videoOverviewActivity.playingState) {
                videoOverviewActivity.playingState = true;
                // Stop following audio status so audio updates no longer change the video overlay.
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mediaReciever);
                isInAudio = isAudioPlaying = false;
                videoOverviewActivity.isInVideoMode = true;
                videoOverviewActivity.isInAudioMode = false;
                showControls();
                isVideoPlaying = true;
                PlayerService.doSimplePlayerIntent(holdr.videoRenderer.getContext(),
                        "com.zenvinor.learn.android.CLEAR_PLAYER");
                if (!mOffline && !store.getOfflineSyncState() && !ApiUtils.isOnWifi(getActivity()) && !AssetUtils
                        .isAssetSavedOffline(getActivity(), mAsset.id)) {
                    UiUtils.showCellularDialog(getActivity());
                } else {
                    presenter.playOrPauseVideo(false);
                    trackScreen("Video Player Screen");
                }
            }
        }
    };
    /**
     * Receives the fully loaded asset and marks the video unavailable when it is not supported on
     * this platform or not entitled.
     */
    private BroadcastReceiver mDetailsCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the asset from the arguments with the full one carried in the extra.
            mAsset = intent.getParcelableExtra(EXTRA_FULL_ASSET);
            fullAssetLoaded = true;
            //If the asset is not supported or is not entitled to be played, the video is unavailable
            if (!mAsset.supportedOnThisPlatform || !mAsset.entitledContent) {
                holdr.overlay.play.setVisibility(View.GONE);
                holdr.overlay.play.setOnClickListener(VideoPlayerFragment.this);
                holdr.playAudioButton.setVisibility(View.GONE);
                holdr.videoUnavailableText.setVisibility(View.VISIBLE);
            }
        }
    };

    public VideoPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment with the asset and offline flag as arguments. ARGS_AUDIO_STREAM is not
     * set here, so onViewCreated starts with the audio graphic hidden.
     */
    public static VideoPlayerFragment newInstanceFromAsset(AssetDetailViewModel asset, boolean offline) {
        VideoPlayerFragment f = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ASSET, asset);
        args.putBoolean(ARGS_OFFLINE, offline);
        f.setArguments(args);
        return f;
    }

    /**
     * setRetainInstance keeps this instance, and so its flags, across activity recreation. The
     * preference data must be loaded before setPreloader reads it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        videoOverviewActivity = ((VideoOverviewActivity) getActivity());
        mAsset = getArguments().getParcelable(ARGS_ASSET);
        mOffline = getArguments().getBoolean(ARGS_OFFLINE, false);
        mPrefData = new NexPreferenceData(this.getActivity()
                .getApplicationContext());
        mPrefData.loadPreferenceData();
        setPreloader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    /**
     * Updates the fullscreen icon after rotation. On a phone the icon shows "close fullscreen"
     * unless the device is portrait, or fullscreen was never pressed and nothing was played. On a
     * tablet the icon follows mFullScreenPressed in every orientation. The preview image is
     * reloaded afterwards.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!ZenvinorApp.isTablet()) {
            if (!isLandscape()) {
                showFullscreenAsEnabled(
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||
                                !mFullScreenPressed && !mVideoPlayed ? false : true);
            } else {
                showFullscreenAsEnabled(true);
            }
        } else {
            if (isLandscape() && !mFullScreenPressed)
                showFullscreenAsEnabled(false);
            else if (isLandscape() && mFullScreenPressed)
                showFullscreenAsEnabled(true);
            else if (!isLandscape() && !mFullScreenPressed)
                showFullscreenAsEnabled(false);
            else if (!isLandscape() && mFullScreenPressed)
                if (!ZenvinorApp.isTablet())
                    showFullscreenAsEnabled(false);
                else
                    showFullscreenAsEnabled(true);
        }
        Picasso.with(getActivity()).load(mAsset.imageUrl).into(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registers six receivers here, and onStop unregisters exactly these six. mediaReciever is
        // not among them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDownloadReceiver, new IntentFilter(
                "com.zenvinor.learn.android.DOWNLOAD"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mDetailsCompleteReceiver, new IntentFilter
                (ACTION_DETAILS_COMPLETE));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(audioPlay, new IntentFilter(ACTION_PLAY_AUDIO));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(videoPlay, new IntentFilter(ACTION_PLAY_VIDEO));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loadingReceiver, new IntentFilter(
                "com.zenvinor.learn.android.LOADING"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stopPlayer, new IntentFilter(ACTION_STOP_PLAYER));
    }

    @Override
    public void onStop() {
        super.onStop();
        // After a restart, a play tap in audio mode asks for audio again by broadcast instead of
        // toggling the service, until a status update sets this back to true.
        isAudioPlaying = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDownloadReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mDetailsCompleteReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(audioPlay);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(videoPlay);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loadingReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stopPlayer);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is a VideoOverviewActivity. The listener is set only when the
        // host implements VideoFragmentListener.
        videoOverviewActivity = (VideoOverviewActivity) activity;
        if (activity instanceof VideoFragmentListener)
            mVideoFragmentListener = (VideoFragmentListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mVideoFragmentListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the renderer the activity is paused before pausing it, then pauses the video
        // through the presenter.
        holdr.videoRenderer.setActivityPaused(true);
        holdr.videoRenderer.onPause();
        presenter.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        holdr.videoRenderer.setActivityPaused(false);
        holdr.videoRenderer.onResume();
        presenter.checkOfflineStateOnResume(getActivity());
        // In audio mode, clearing the guard lets the next play broadcast be handled after
        // returning to the screen.
        if (isInAudio)
            videoOverviewActivity.playingState = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mediaReciever is registered only by audioPlay, so it is unregistered here as well as in
        // videoPlay.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mediaReciever);
        // The renderer is released before the presenter closes the player.
        holdr.videoRenderer.release();
        presenter.closePlayer();

    }

    /**
     * Runs each time the view is created, including for a retained instance. A new Dagger
     * component is built on each call to inject the presenter and datastore, with this view and
     * the offline flag.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        holdr = new Holdr_FragmentVideoPlayer(view);

        DaggerVideoPlayerComponent.builder()
                .applicationModule(new ApplicationModule(getActivity().getApplication()))
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .videoPlayerModule(new VideoPlayerModule(this, mOffline))
                .build()
                .inject(this);

        BaseActivity parentActivity = ((BaseActivity) getActivity());
        parentActivity.setSupportActionBar(holdr.toolbar);
        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Hide the title
        parentActivity.getSupportActionBar().setTitle(null);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            // The asset is read again from the arguments, which replaces any full asset delivered
            // earlier by mDetailsCompleteReceiver.
            mAsset = getArguments().getParcelable(ARGS_ASSET);
            presenter.init(holdr.videoRenderer, holdr.captionRenderer, mAsset);

            holdr.audioStreamGraphicContainer.setVisibility(
                    getArguments().getBoolean(ARGS_AUDIO_STREAM, false) ? View.VISIBLE : View.GONE);

            holdr.overlay.play.setOnClickListener(this);
            holdr.playAudioButton.setOnClickListener(this);
            holdr.videoRenderer.setOnClickListener(this);
            holdr.audioStreamGraphicContainer.setOnClickListener(this);
            holdr.toolbar.setOnClickListener(this);
            holdr.overlay.fwd.setOnClickListener(this);
            holdr.overlay.back.setOnClickListener(this);
            holdr.overlay.assetProgress.setOnSeekBarChangeListener(this);
            // The player progress bar and speed button start hidden; showOverlay(true) reveals the
            // speed button later.
            holdr.overlay.playerProgress.setVisibility(View.INVISIBLE);
            holdr.overlay.speed.setVisibility(View.INVISIBLE);
            holdr.overlay.speed.setOnClickListener(this);
            holdr.speedOverlay.fast.setOnClickListener(this);
            holdr.speedOverlay.fastest.setOnClickListener(this);
            holdr.speedOverlay.normal.setOnClickListener(this);
            rHideOverlay = () -> showOverlay(false);
        }
        // Clears any audio left in the service each time the player view is set up.
        PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.CLEAR_PLAYER");
    }

    /**
     * Handles the fullscreen toggle and the caption toggle. Both the phone and tablet paths for
     * fullscreen end with a break, so only one of them runs. super is then called for every item,
     * and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItemSelectedHandled = false;
        if (isAdded()) {
            switch (item.getItemId()) {
                case R.id.action_fullscreen:
                    // Phone path: rotating the screen is how fullscreen is entered or left.
                    if (!ZenvinorApp.isTablet()) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            mFullScreenPressed = true;
                            mVideoFragmentListener.onFullScreenPressed();
                            // The orientation is locked to landscape so the device rotates now,
                            // then after ORIENTATION_DELAY the sensor takes over again.
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            holdr.overlay.assetProgress.postDelayed(() -> {
                                // The activity may be gone by the time the delay ends.
                                if (getActivity() != null)
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }, ORIENTATION_DELAY);
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            mVideoFragmentListener.onFullScreenClosed();
                            mFullScreenPressed = false;
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            holdr.overlay.assetProgress.postDelayed(() -> {
                                if (getActivity() != null)
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }, ORIENTATION_DELAY);
                        } else {
                            // Neither portrait nor landscape, for example an undefined
                            // orientation.
                            if (mFullScreenPressed || mVideoPlayed) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                holdr.overlay.assetProgress.postDelayed(() -> {
                                    if (getActivity() != null)
                                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }, ORIENTATION_DELAY);

                            } else {
                                mFullScreenPressed = true;
                                mVideoFragmentListener.onFullScreenPressed();
                                showFullscreenAsEnabled(true);
                            }
                        }

                        break;
                    }

                    // Tablet path: fullscreen is a flag and an icon toggle reported to the
                    // listener, in either orientation.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (mFullScreenPressed) {
                            showFullscreenAsEnabled(false);
                            mFullScreenPressed = false;
                            mVideoFragmentListener.onFullScreenClosed();
                        } else {
                            mFullScreenPressed = true;
                            showFullscreenAsEnabled(true);
                            mVideoFragmentListener.onFullScreenPressed();
                            if (!ZenvinorApp.isTablet())
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            holdr.overlay.assetProgress.postDelayed(() -> {
                                if (getActivity() != null)
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }, ORIENTATION_DELAY);
                        }
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (mFullScreenPressed) {
                            showFullscreenAsEnabled(false);
                            mFullScreenPressed = false;
                            mVideoFragmentListener.onFullScreenClosed();
                        } else {
                            mFullScreenPressed = true;
                            showFullscreenAsEnabled(true);
                            mVideoFragmentListener.onFullScreenPressed();
                        }
                    }
                    break;
                case R.id.action_closed_caption:
                    presenter.toggleCaptions();
                    break;
            }
            onOptionsItemSelectedHandled = super.onOptionsItemSelected(item);
        }
        return onOptionsItemSelectedHandled;
    }

    /**
     * Offline playback hides the caption and fullscreen items, and captions start out drawn as
     * off.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_video_player, menu);
        mMenu = menu;

        if (mOffline) {
            mMenu.findItem(R.id.action_closed_caption).setVisible(false);
            mMenu.findItem(R.id.action_fullscreen).setVisible(false);
        }

        showCaptionsAsEnabled(false);
    }

    /**
     * Repeats the phone icon rule from onConfigurationChanged. On a tablet, portrait with
     * fullscreen pressed has no case here, so the icon is left as it is.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        mMenu = menu;

        if (!ZenvinorApp.isTablet()) {
            if (!isLandscape()) {
                showFullscreenAsEnabled(
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ||
                                !mFullScreenPressed && !mVideoPlayed ? false : true);
            } else {
                showFullscreenAsEnabled(true);
            }
        } else {
            if (isLandscape() && mFullScreenPressed)
                showFullscreenAsEnabled(true);
            else if (isLandscape() && !mFullScreenPressed)
                showFullscreenAsEnabled(false);
            else if (!isLandscape() && !mFullScreenPressed)
                showFullscreenAsEnabled(false);
        }
    }

    /**
     * true shows the close-fullscreen icon and false the enter-fullscreen icon. Nothing happens
     * while the menu or the item does not exist.
     */
    private void showFullscreenAsEnabled(boolean enable) {
        if (mMenu != null) {
            MenuItem fullscreenToggle = mMenu.findItem(R.id.action_fullscreen);
            if (fullscreenToggle != null) {
                if (enable)
                    fullscreenToggle.setIcon(R.drawable.ic_closefullscreen);
                else
                    fullscreenToggle.setIcon(R.drawable.ic_fullscreen);
            }
        }
    }

    /**
     * true shows the subtitle icon in its own color; false tints it with the disabled color
     * through a multiply filter.
     */
    private void showCaptionsAsEnabled(boolean enable) {
        if (mMenu != null) {
            MenuItem caption = mMenu.findItem(R.id.action_closed_caption);
            Drawable d = ContextCompat.getDrawable(getActivity(), R.drawable.ic_subtitles);
            if (caption != null && d != null) {
                if (enable)
                    d.clearColorFilter();
                else
                    d.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.ab_disabled_white),
                            PorterDuff.Mode.MULTIPLY));
                caption.setIcon(d);
            }
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Dropped so that the menu helpers above skip work until a new menu is created.
        mMenu = null;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the picture, audio graphic or toolbar are passed to the presenter to decide.
            case R.id.video_renderer:
            case R.id.audio_stream_graphic_container:
            case R.id.toolbar:
                presenter.clickVideo();
                break;
            case R.id.play:
                UiUtils.recordAssetLaunch = true;
                // In audio mode with network: if the service has reported status, toggle it;
                // otherwise request audio again by broadcast. Without network the presenter pauses
                // or resumes.
                if (isInAudio) {
                    if (ApiUtils.isNetworkAvailable(v.getContext())) {
                        if (isAudioPlaying)
                            PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.TOGGLE_PLAY");
                        else {
                            Intent intent = new Intent(ACTION_PLAY_AUDIO);
                            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                        }
                    } else
                        presenter.pauseOrResume();
                } else {
                    // Video path: claims the switch guard and leaves audio mode before asking the
                    // presenter to play or pause.
                    videoOverviewActivity.playingState = true;
                    isInAudio = false;
                    isVideoPlaying = true;
                    PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.CLEAR_PLAYER");
                    if (!mOffline && !store.getOfflineSyncState() && !ApiUtils.isOnWifi(getActivity()) && !AssetUtils
                            .isAssetSavedOffline(getActivity(), mAsset.id)) {
                        UiUtils.showCellularDialog(getActivity());
                    } else {
                        presenter.playOrPauseVideo(false);
                        trackScreen("Video Player Screen");
                    }
                    // After the request, a started or resumed state sends "color" false to
                    // listeners, and a paused state clears the switch guard.
                    if (presenter.playerState() == "START" || presenter.playerState() == "RESUME") {
                        Intent intentChangeTextColor = new Intent(ARGS_PLAYING_STATE);
                        intentChangeTextColor.putExtra("color", false);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentChangeTextColor);
                    } else if (presenter.playerState() == "PAUSE") {
                        videoOverviewActivity.playingState = false;
                    }
                    break;
                }
                break;
            case R.id.play_audio_button:
                PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.CLEAR_PLAYER");
                // Unlike the video play paths, an asset saved offline does not skip the cellular
                // dialog here.
                if (!mOffline && !store.getOfflineSyncState() && !ApiUtils.isOnWifi(getActivity())) {
                    UiUtils.showCellularDialog(getActivity());
                } else {
                    presenter.playAudioStream(false);
                    trackScreen("Video Player Screen");
                }
                break;
            case R.id.back:
                // With network in audio mode the service handles the skip action. Otherwise the
                // presenter seeks 30000 ms back, clamped at 0, so progress 20000 seeks to 0.
                if (ApiUtils.isNetworkAvailable(v.getContext())) {
                    if (isInAudio)
                        PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.BACK_15");
                    else
                        presenter.seekTo(Math.max(0, holdr.overlay.assetProgress.getProgress() - 30000));
                } else
                    presenter.seekTo(Math.max(0, holdr.overlay.assetProgress.getProgress() - 30000));
                break;
            case R.id.fwd:
                // Same split as back. The video seek adds 30000 ms, capped at the seek bar
                // maximum, so max 600000 with progress 590000 seeks to 600000.
                if (ApiUtils.isNetworkAvailable(v.getContext())) {
                    if (isInAudio)
                        PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.FWD_15");
                    else
                        presenter.seekTo(
                                Math.min(holdr.overlay.assetProgress.getMax(), holdr.overlay.assetProgress.getProgress()
                                        + 30000));
                } else
                    presenter.seekTo(
                            Math.min(holdr.overlay.assetProgress.getMax(), holdr.overlay.assetProgress.getProgress()
                                    + 30000));
                break;
            case R.id.speed:
                presenter.clickSpeed();
                break;
            // Each speed button passes its fixed rate, which onPlaySpeedChanged matches exactly to
            // pick the icon.
            case R.id.fast:
                presenter.changePlaybackSpeed(1.5f);
                break;
            case R.id.fastest:
                presenter.changePlaybackSpeed(2f);
                break;
            case R.id.normal:
                presenter.changePlaybackSpeed(1f);
                break;
        }
    }

    /**
     * Turns all interactive overlay controls on or off together, for example while seeking or
     * buffering.
     */
    private void enableOverlay(boolean enabled) {
        holdr.playAudioButton.setEnabled(enabled);
        holdr.videoRenderer.setEnabled(enabled);
        holdr.videoRenderer.setClickable(enabled);
        holdr.overlay.fwd.setEnabled(enabled);
        holdr.overlay.back.setEnabled(enabled);
        holdr.overlay.play.setEnabled(enabled);
        holdr.overlay.speed.setEnabled(enabled);
        holdr.overlay.assetProgress.setEnabled(enabled);
    }

    /**
     * Hides seek progress and the skip buttons, leaving play as the only control shown.
     */
    private void hideOverlayExceptPlay() {
        holdr.overlay.progressContainer.setVisibility(View.INVISIBLE);
        holdr.overlay.back.setVisibility(View.INVISIBLE);
        holdr.overlay.fwd.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the control row and speed panel, so only the progress row stays visible while seeking
     * or buffering.
     */
    private void hideOverlayExceptProgress() {
        holdr.overlay.controlsContainer.setVisibility(View.INVISIBLE);
        holdr.speedOverlay.speeds.setVisibility(View.INVISIBLE);
    }

    /**
     * showOverlay(false) also hides the speed panel, so it is made visible afterwards.
     */
    private void showSpeedOverlay() {
        showOverlay(false);
        holdr.speedOverlay.speeds.setVisibility(View.VISIBLE);
    }

    /**
     * Always hides the speed panel first. Hiding only hides the outer player container and leaves
     * the children as they were. In audio mode it brings back the preview image.
     */
    private void showOverlay(boolean isShown) {
        holdr.speedOverlay.speeds.setVisibility(View.INVISIBLE);
        if (isShown) {
            holdr.overlay.player.setVisibility(View.VISIBLE);
            holdr.overlay.controlsContainer.setVisibility(View.VISIBLE);
            holdr.overlay.progressContainer.setVisibility(View.VISIBLE);
            holdr.overlay.play.setVisibility(View.VISIBLE);
            holdr.overlay.play.setOnClickListener(this);
            holdr.overlay.back.setVisibility(View.VISIBLE);
            holdr.overlay.fwd.setVisibility(View.VISIBLE);
            holdr.overlay.speed.setVisibility(View.VISIBLE);
        } else {
            holdr.overlay.player.setVisibility(View.INVISIBLE);
            if (isInAudio && holdr.videoPreviewImage.getVisibility() == View.INVISIBLE) {
                holdr.videoPreviewImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE and shows the loading indicator. showOverlay(true) makes the
     * controls visible again.
     */
    private void hidePlayerControls() {
        holdr.progress.progress.setVisibility(View.VISIBLE);
        holdr.overlay.player.setVisibility(View.GONE);
        holdr.overlay.controlsContainer.setVisibility(View.GONE);
        holdr.overlay.progressContainer.setVisibility(View.GONE);
        holdr.overlay.play.setVisibility(View.GONE);
        holdr.overlay.back.setVisibility(View.GONE);
        holdr.overlay.fwd.setVisibility(View.GONE);
    }

    /**
     * Toggles the overlay during playback. The pending hide is cancelled first so an old timer
     * cannot hide an overlay that was just shown, and a new hide is scheduled only when showing.
     */
    @Override
    public void onVideoClickedDuringPlayback() {
        ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
        if (holdr.overlay.player.getVisibility() == View.VISIBLE) {
            showOverlay(false);
        } else {
            showOverlay(true);
            ThreadUtils.postOnMainThreadDelayed(rHideOverlay, HIDE_OVERLAY_DELAY);
        }
    }

    /**
     * While paused the overlay stays up, so a pending hide is cancelled and nothing is scheduled.
     */
    @Override
    public void onVideoClickedDuringPause() {
        ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
        if (holdr.overlay.player.getVisibility() == View.INVISIBLE)
            holdr.overlay.player.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the video as played and updates the fullscreen icon for landscape. It then tells the
     * listener, switches to the pause icon and hides the audio button and graphic. The overlay is
     * set to auto-hide and the asset is added to recents.
     */
    @Override
    public void onPlayClicked() {
        mVideoPlayed = true;
        if (!ZenvinorApp.isTablet()) {
            if (isLandscape())
                showFullscreenAsEnabled(true);
        } else {
            if (isLandscape() && mFullScreenPressed)
                showFullscreenAsEnabled(true);
            else if (isLandscape() && !mFullScreenPressed)
                showFullscreenAsEnabled(false);
        }
        mVideoFragmentListener.onVideoPlayed();
        holdr.playAudioButton.setVisibility(View.GONE);
        holdr.overlay.play.setImageResource(R.drawable.ic_pause);
        holdr.overlay.play.setOnClickListener(this);
        holdr.audioStreamGraphicContainer.setVisibility(View.GONE);
        ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
        ThreadUtils.postOnMainThreadDelayed(rHideOverlay, HIDE_OVERLAY_DELAY);
        AssetUtils.addToRecents(getActivity(), mAsset, store);
    }

    @Override
    public void onPlayAudioClicked() {
        // onPlayClicked hides the audio graphic, so it is shown again afterwards.
        onPlayClicked();
        holdr.audioStreamGraphicContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Positions are stored only with network. For example, progress 42000 becomes both the resume
     * point for onVideoPlaying and the start point the audio service is moved to.
     */
    @Override
    public void onVideoProgress(int milliseconds) {
        if (ApiUtils.isNetworkAvailable(getActivity())) {
            durationInMillis = milliseconds;
            duationVideoInMillis = milliseconds;
        }
        holdr.overlay.assetProgress.setProgress(milliseconds);
        updateProgress(milliseconds);
    }

    /**
     * Captions for the old position are cleared, and controls are disabled until a seek-complete
     * callback turns them back on.
     */
    @Override
    public void onSeeking(int seekingToTime) {
        holdr.overlay.assetProgress.setProgress(seekingToTime);
        holdr.captionRenderer.clear();
        holdr.captionRenderer.invalidate();
        enableOverlay(false);
        hideOverlayExceptProgress();
        updateProgress(seekingToTime);
    }

    @Override
    public void onSeekCompleteDuringPlayback(int seekPosition) {
        enableOverlay(true);
        ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
        ThreadUtils.postOnMainThreadDelayed(rHideOverlay, HIDE_OVERLAY_DELAY);
    }

    @Override
    public void onSeekCompleteDuringPause(int seekPosition) {
        enableOverlay(true);
        ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
        showOverlay(true);
    }

    /**
     * Shows only the progress row with disabled controls and the loading indicator until
     * onVideoBufferingComplete.
     */
    @Override
    public void onVideoBuffering() {
        enableOverlay(false);
        ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
        showOverlay(true);
        hideOverlayExceptProgress();
        holdr.progress.progress.setVisibility(View.VISIBLE);
    }

    /**
     * Formats milliseconds as minutes and two-digit seconds, without wrapping at an hour. 125000
     * gives "2:05" and 3725000 gives "62:05".
     */
    private void updateProgress(int seekingToTime) {
        holdr.overlay.elapsedTime
                .setText(seekingToTime / (1000 * 60) + ":" + secondFormat.format((seekingToTime / 1000) % 60));
    }

    /**
     * Play time for analytics is measured from here, so it restarts after each buffering.
     */
    @Override
    public void onVideoBufferingComplete() {
        enableOverlay(true);
        videoStartTime = SystemClock.elapsedRealtime();
        holdr.progress.progress.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the keep-screen-on flag and shows the overlay with the play icon. It also zeroes
     * durationInMillis so resuming does not seek back to an old position.
     */
    @Override
    public void onVideoPaused() {
        trackEvent("Asset - Video", "Asset Paused", mAsset.getIdWithoutPrefix());

        if (isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
            showOverlay(true);
            durationInMillis = 0;
            holdr.overlay.player.setVisibility(View.VISIBLE);
            holdr.overlay.play.setVisibility(View.VISIBLE);
            holdr.overlay.play.setOnClickListener(this);
            holdr.overlay.play.setImageResource(R.drawable.icn_play);
        }
    }

    /**
     * Play time is counted from the last buffering completion. A stop at 112000 after buffering
     * completed at 100000 gives 12000, which is under 30000, so it also counts as abandoned. If
     * buffering never completed, videoStartTime is 0 and the figure is the whole elapsedRealtime.
     */
    @Override
    public void onVideoStopped(boolean atEnd, boolean hasAudioStream) {
        long playTimeInMillis = SystemClock.elapsedRealtime() - videoStartTime;
        trackUserTiming("Asset - Video", playTimeInMillis, "Asset Played", mAsset.getIdWithoutPrefix());

        if (playTimeInMillis < 30000) {
            trackEvent("Asset - Video", "Asset Abandoned", mAsset.getIdWithoutPrefix());
        }

        if (isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            showInitialPlayerUI(hasAudioStream);
        }
        // Without network, listeners get a "button" signal.
        if (getActivity() != null && !ApiUtils.isNetworkAvailable(getActivity())) {
            Intent intentChangeTextColor = new Intent(ARGS_PLAYING_STATE);
            intentChangeTextColor.putExtra("button", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentChangeTextColor);
        }
    }

    /**
     * Resets to the not-playing layout with only the play control. With an audio stream the audio
     * button becomes INVISIBLE, keeping its space, and offline the video play button is removed.
     * Without a stream the audio button is GONE. The unavailable check runs last so it overrides
     * these.
     */
    private void showInitialPlayerUI(boolean hasAudioStream) {
        holdr.progress.progress.setVisibility(View.INVISIBLE);
        holdr.videoRenderer.setVisibility(View.VISIBLE);
        showOverlay(true);
        enableOverlay(true);
        hideOverlayExceptPlay();
        holdr.overlay.play.setImageResource(R.drawable.icn_play);

        if (hasAudioStream) {
            holdr.playAudioButton.setVisibility(View.INVISIBLE);
            if (mOffline)
                holdr.overlay.play.setVisibility(View.GONE);
        } else {
            holdr.playAudioButton.setVisibility(View.GONE);
        }

        //Once the full asset is known, an unsupported or unentitled video is shown as unavailable
        if (fullAssetLoaded && !(mAsset.supportedOnThisPlatform && mAsset.entitledContent)) {
            holdr.overlay.play.setVisibility(View.GONE);
            holdr.playAudioButton.setVisibility(View.GONE);
            holdr.videoUnavailableText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSpeedClicked() {
        showOverlay(false);
        showSpeedOverlay();
    }

    @Override
    public void onPlaySpeedChanged(float newSpeed) {
        if (newSpeed == 1.0f) {
            holdr.overlay.speed.setImageResource(R.drawable.ic_speed1x_small);
        } else if (newSpeed == 1.5f) {
            holdr.overlay.speed.setImageResource(R.drawable.ic_speed1_5x_small);
        } else if (newSpeed == 2f) {
            holdr.overlay.speed.setImageResource(R.drawable.ic_speed2x_small);
        }
        showOverlay(true);
        enableOverlay(true);
        ThreadUtils.removeCallbacksFromMainThread(rHideOverlay);
        ThreadUtils.postOnMainThreadDelayed(rHideOverlay, HIDE_OVERLAY_DELAY);
    }

    @Override
    public void onUpdateCaptions(NexClosedCaption captions) {
        holdr.captionRenderer.setData(captions);
        holdr.captionRenderer.invalidate();
    }

    @Override
    public void onCaptionsStatusChanged(boolean isCaptionOn) {
        holdr.captionRenderer.clear();
        holdr.captionRenderer.invalidate();
        if (mMenu != null) {
            showCaptionsAsEnabled(isCaptionOn);
        }
    }

    /**
     * Sets the seek range and labels from the loaded media, for example 754000 ms shows "12:34". A
     * non-zero start keeps durationInMillis so onVideoPlaying can still resume from a carried
     * position.
     */
    @Override
    public void onVideoLoaded(int startPosition, int totalDuration) {
        // only do this for the very first start, after this it will
        // know if its playing or not
        if (startPosition == 0) {
            durationInMillis = 0;
        }
        holdr.videoPreviewImage.setVisibility(View.INVISIBLE);
        holdr.overlay.assetProgress.setMax(totalDuration);
        holdr.overlay.duration
                .setText(totalDuration / (1000 * 60) + ":" + secondFormat.format((totalDuration / 1000) % 60));
        holdr.overlay.assetProgress.setProgress(startPosition);
        holdr.overlay.elapsedTime
                .setText(startPosition / (1000 * 60) + ":" + secondFormat.format((startPosition / 1000) % 60));
        showOverlay(true);
        holdr.videoPreviewImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears the switch guard and keeps the screen on. If a position was carried over, for example
     * 42000 from audio status, it seeks there once and zeroes the value.
     */
    @Override
    public void onVideoPlaying() {
        videoOverviewActivity.playingState = false;
        isVideoPlaying = true;
        if (ApiUtils.isNetworkAvailable(getActivity())) {
            Intent intentChangeTextColor = new Intent(ARGS_PLAYING_STATE);
            intentChangeTextColor.putExtra("color", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentChangeTextColor);
        }
        trackEvent("Asset - Video", "Asset Played", mAsset.getIdWithoutPrefix());

        holdr.videoPreviewImage.setVisibility(View.INVISIBLE);
        if (isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            showOverlay(false);
            holdr.progress.progress.setVisibility(View.INVISIBLE);
            holdr.overlay.play.setVisibility(View.VISIBLE);
            holdr.overlay.play.setOnClickListener(this);
            holdr.overlay.play.setImageResource(R.drawable.ic_pause);
            if (durationInMillis > 0) {
                presenter.seekTo(durationInMillis);
                holdr.overlay.assetProgress.setProgress(durationInMillis);
                durationInMillis = 0;
            }
        }
    }

    /**
     * Keeps the screen on and shows the loading indicator while the presenter prepares the video.
     */
    @Override
    public void onVideoLoading() {
        if (isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            showOverlay(false);
            holdr.progress.progress.setVisibility(View.VISIBLE);
            holdr.playAudioButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts loading the preview image into this Target, then shows the idle layout.
     */
    @Override
    public void onViewInitialized(boolean hasAudioStream) {
        Picasso.with(getActivity())
                .load(mAsset.imageUrl)
                .into(this);

        showInitialPlayerUI(hasAudioStream);
    }

    @Override
    public void onAudioStreamDownloadCompleteWhileClosed() {
        showInitialPlayerUI(true);
    }

    @Override
    public void onAudioStreamRemovedWhileClosed() {
        showInitialPlayerUI(false);
    }

    @Override
    public void onNetworkError() {
        if (isAdded()) {
            ApiUtils.onNetworkOffline(getActivity(), this, true, false);
        }
    }

    @Override
    public void onError() {
        if (isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Without network and outside offline mode the error is treated as a network error;
            // otherwise it is only logged.
            if (!ApiUtils.isNetworkAvailable(getActivity()) && !ApiUtils.inOfflineMode()) {
                onNetworkError();
            } else {
                LogUtils.log("Error at VideoPlayerFragment");
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        holdr.videoPreviewImage.setImageBitmap(bitmap);
        if (UiUtils.supportIntrinsicBlur()) {
            holdr.videoPreviewImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so the blur runs only once per loaded
                        // bitmap.
                        holdr.videoPreviewImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        holdr.videoPreviewImage.setLayoutParams(
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT));
                        Bitmap bm = UiUtils.blur(getActivity(), bitmap);
                        holdr.videoPreviewImage.setImageDrawable(new BitmapDrawable(getResources(), bm));
                        holdr.videoPreviewImage.setAlpha(0.7f);
                        // false cancels this draw pass, so the next pass draws the blurred image
                        // with its new layout and alpha.
                        return false;
                    }
                });
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    //Seekbar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (ApiUtils.isNetworkAvailable(getActivity())) {
            if (isInAudio) {
                isAudioSeeked = true;
                PlayerService.seekTo(getActivity(), seekBar.getProgress());
            } else
                presenter.seekTo(seekBar.getProgress());
        } else
            presenter.seekTo(seekBar.getProgress());
    }

    @Override
    public void goOffline() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void onCheckingNetworkSettings() {
        presenter.stopVideoToCheckConnection();
    }

    @Override
    public void onDownloadProgress(String id, int progress) {

    }

    @Override
    public void onDownloadComplete(String id) {
        presenter.onAssetDownloadComplete();
    }

    @Override
    public void onDownloadCanceled(String id) {
        presenter.onOfflineAssetRemoved();
    }

    /**
     * Hides the fullscreen and caption items during audio playback. It calls findItem on mMenu
     * directly, so the menu must already have been created.
     */
    public void hideControls() {
        MenuItem fullscreenToggle = mMenu.findItem(R.id.action_fullscreen);
        MenuItem caption = mMenu.findItem(R.id.action_closed_caption);
        fullscreenToggle.setVisible(false);
        caption.setVisible(false);
    }

    /**
     * Brings back both items for video with the enter-fullscreen icon, and has the same need for
     * an existing menu.
     */
    public void showControls() {
        MenuItem fullscreenToggle = mMenu.findItem(R.id.action_fullscreen);
        fullscreenToggle.setIcon(R.drawable.ic_fullscreen);
        showFullscreenAsEnabled(false);
        MenuItem caption = mMenu.findItem(R.id.action_closed_caption);
        fullscreenToggle.setVisible(true);
        caption.setVisible(true);
    }

    /**
     * The engine libraries are loaded once, guarded by a static flag. The mode is 2 when the
     * hardware-only preference is set, otherwise the stored codec mode, and the library path is
     * the app data directory with a trailing slash.
     */
    private void setPreloader() {
        if (!PlayerEnginePreLoader.isLoaded()) {
            int mode = mPrefData.mPreloadHWOnly ? 2
                    : mPrefData.mCodecMode;
            String libpath = getActivity().getApplicationInfo().dataDir + "/";
            PlayerEnginePreLoader.Load(libpath, getActivity(), mode);

        }
    }

}
