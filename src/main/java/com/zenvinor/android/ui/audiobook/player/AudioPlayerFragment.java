/*
 * Shows the audiobook player screen for one asset and drives PlayerService through static calls
 * while listening for its local broadcasts. onCreate reads the asset from the arguments and
 * injects the presenter and stores. It then plays a downloaded copy, asks about cellular use, or
 * has the presenter look up the content, with onAudioBookLoaded and onError as the AudioView
 * callbacks. Status and loading broadcasts are registered only between onResume and onPause, and
 * they redraw the controls, seek bar and times held in holdr. Button clicks reach onPlayerClick
 * and onSpeedClick through two small listener classes, and the fullscreen menu action locks the
 * orientation, then hands it back to the sensor after a delay.
 */
package com.zenvinor.android.ui.audiobook.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.audio.AudioPlayerModule;
import com.zenvinor.android.di.audio.DaggerAudioPlayerComponent;
import com.zenvinor.android.holdr.Holdr_FragmentAudioPlayer;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.audiobook.overview.AudioFragmentListener;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;

import javax.inject.Inject;

public class AudioPlayerFragment extends BaseFragment implements AudioView{

    /**
     * Milliseconds a forced orientation is kept before control goes back to the sensor; every
     * postDelayed call in this class uses it.
     */
    public static final int ORIENTATION_DELAY = 5000;
    /**
     * Bundle key that newInstance writes and onCreate reads for the asset model.
     */
    private static final String ASSET = "ASSET";
    /**
     * Local broadcast action that makes the player leave through onBackPressed; onResume registers
     * it alongside the player's own actions.
     */
    public static String ACTION_PLAY_VIDEO = "video_play";
    /**
     * The Dagger component built in onCreate fills this field and the three below it; all four
     * stay null when the arguments lack the asset.
     */
    @Inject
    AudioPresenter presenter;
    @Inject
    AnalyticsManager analytics;
    @Inject
    Gson gson;
    @Inject
    Datastore store;
    /**
     * Set in onAttach only when the host implements AudioFragmentListener, and cleared again in
     * onDetach.
     */
    private AudioFragmentListener mAudioFragmentListener;
    /**
     * Asset taken from the arguments. Its id filters status broadcasts, and its progress fields
     * are copied into the asset handed to the player.
     */
    private AssetDetailViewModel model;
    /**
     * Offline model last passed to PlayerService.playAsset; it can be null.
     */
    private OfflineAssetModel dataModel;
    /**
     * Fullscreen state that the tablet branch of onOptionsItemSelected uses to alternate between
     * opening and closing.
     */
    private boolean mFullScreenPressed;
    /**
     * Menu kept from onCreateOptionsMenu so later calls can look up the fullscreen item; it is
     * null until the menu is built.
     */
    private Menu mMenu;
    /**
     * Applies player status to the controls, and ignores status for any other asset by comparing
     * ids. The cast to AudioBookActivity below assumes that class is the host.
     */
    private BroadcastReceiver mediaReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded() && model.id.equals(
                    ((OfflineAssetModel) intent.getParcelableExtra("com.zenvinor.learn.android.ASSET")).getAssetId())) {
                boolean isPlaying = intent.getBooleanExtra("com.zenvinor.learn.android.IS_PLAYING", false);
                long duration = intent.getLongExtra("com.zenvinor.learn.android.DURATION", -1);
                long position = intent.getLongExtra("com.zenvinor.learn.android.POSITION", 0);
                int downloaded = intent.getIntExtra("com.zenvinor.learn.android.DOWNLOADED", 1);
                int percent = intent.getIntExtra("com.zenvinor.learn.android.PERCENT", 1);
                long timeRemaining = intent.getLongExtra("com.zenvinor.learn.android.REMAINING", 0);

                // Undoes loadingReceiver: whenever a status arrives, the buttons come back and the
                // spinner hides.
                holdr.playerOverlay.fwd.setVisibility(View.VISIBLE);
                holdr.playerOverlay.back.setVisibility(View.VISIBLE);
                holdr.playerOverlay.play.setVisibility(View.VISIBLE);
                holdr.playerOverlay.playerProgress.setVisibility(View.GONE);

                holdr.playerOverlay.play.setImageDrawable(
                        ContextCompat.getDrawable(context,
                                isPlaying ? R.drawable.ic_pause : R.drawable.icn_play));
                // Duration and position share one unit, so the seek bar progress later sent to
                // seekTo is in that unit too; the long values are cast to int.
                holdr.playerOverlay.assetProgress.setMax((int) duration);
                // Example: if the duration extra is missing, duration is -1, so any position of 0
                // or more fails this check and leaves the current progress unchanged.
                if (position <= duration) {
                    holdr.playerOverlay.assetProgress.setProgress((int) position);
                }
                holdr.playerOverlay.assetProgress.setSecondaryProgress(downloaded);
                // A remaining time of 0 shows the placeholder --:-- instead of a formatted time; 0
                // is also the default when the extra is missing.
                holdr.playerOverlay.duration
                        .setText(timeRemaining == 0 ? "--:--" : UiUtils.msecToString(timeRemaining));
                holdr.playerOverlay.elapsedTime.setText(UiUtils.msecToString(position));


                // The percent is stored on the shared model first, so the host activity receives
                // it with the update.
                model.percentCompleteAudio = percent;
                ((AudioBookActivity) getActivity()).updateUiProgress(model);
            }
        }
    };
    /**
     * Swaps the transport buttons for the spinner while the player reports loading; the next
     * status broadcast swaps them back.
     */
    private BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            holdr.playerOverlay.fwd.setVisibility(View.GONE);
            holdr.playerOverlay.back.setVisibility(View.GONE);
            holdr.playerOverlay.play.setVisibility(View.GONE);
            holdr.playerOverlay.playerProgress.setVisibility(View.VISIBLE);
        }
    };
    /**
     * onViewCreated attaches both listeners. The speed listener serves all three speed options,
     * and the player listener serves the play, back and forward buttons.
     */
    private View.OnClickListener speedListener = new SpeedClickListener(this);
    private View.OnClickListener playerListener = new PlayerClickListener(this);
    /**
     * Closes this player through onBackPressed when ACTION_PLAY_VIDEO is broadcast.
     */
    private BroadcastReceiver videoPlay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBackPressed();
        }
    };
    /**
     * View holder built in onViewCreated. The receivers can use it because onResume registers them
     * after the view exists.
     */
    private Holdr_FragmentAudioPlayer holdr;

    /**
     * Swaps the speed icon, sends the speed to the player and closes the speed picker. An unknown
     * id still closes the picker.
     */
    void onSpeedClick(View v){
        switch (v.getId()){
            case R.id.fast:
                holdr.playerOverlay.speed.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_speed1_5x_small));
                PlayerService.setSpeed(getActivity(), 1.5f);
                break;
            case R.id.fastest:
                holdr.playerOverlay.speed.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_speed2x_small));
                PlayerService.setSpeed(getActivity(), 2f);
                break;
            case R.id.normal:
                holdr.playerOverlay.speed.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_speed1x_small));
                PlayerService.setSpeed(getActivity(), 1f);
        }
        // Restores the view state that the speed button's listener in onViewCreated reversed.
        holdr.speedOverlay.speeds.setVisibility(View.GONE);
        holdr.playerOverlay.player.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a player intent chosen by the clicked view's id; other ids do nothing. Only play also
     * tells the listener, after the toggle intent is sent, so it relies on onAttach having found
     * an AudioFragmentListener host.
     */
    void onPlayerClick(View v){
        switch (v.getId()){

            case R.id.back:
                PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.BACK_15");
                break;
            case R.id.fwd:
                PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.FWD_15");
                break;
            case R.id.play:
                PlayerService.doSimplePlayerIntent(getActivity(), "com.zenvinor.learn.android.TOGGLE_PLAY");
                mAudioFragmentListener.onAudioPlayed();
                break;
        }
    }

    /**
     * The model goes into the arguments so onCreate can read it; without the ASSET key, onCreate
     * does no setup at all.
     */
    public static AudioPlayerFragment newInstance(AssetDetailViewModel model) {
        AudioPlayerFragment f = new AudioPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(ASSET, model);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AudioFragmentListener) {
            mAudioFragmentListener = (AudioFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAudioFragmentListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits updates to the time the fragment is
        // resumed and its view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mediaReciever, new IntentFilter("com.zenvinor.learn.android.STATUS"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loadingReceiver, new IntentFilter("com.zenvinor.learn.android.LOADING"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(videoPlay, new IntentFilter(ACTION_PLAY_VIDEO));

        // Hand the orientation back to the sensor once the forced landscape has settled
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            holdr.playerOverlay.assetProgress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached by the time the delay ends, so getActivity is
                    // checked before use.
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }, ORIENTATION_DELAY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mediaReciever);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loadingReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(videoPlay);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps model, dataModel and the injected objects across configuration
        // changes, so this setup and the first play request run once rather than on each rotation.
        setRetainInstance(true);
        if (getArguments() != null && getArguments().containsKey(ASSET)) {
            model = getArguments().getParcelable(ASSET);

            // The component fills the four @Inject fields, and this fragment itself is passed to
            // AudioPlayerModule.
            DaggerAudioPlayerComponent.builder().apiModule(new ApiModule())
                    .applicationModule(new ApplicationModule(getActivity()))
                    .persistenceModule(new PersistenceModule())
                    .audioPlayerModule(new AudioPlayerModule(this)).build().inject(this);

            // Order matters here. A downloaded copy plays locally with no network check.
            // Otherwise, when offline sync is off and the device is not on Wi-Fi, only the
            // cellular dialog is shown and nothing loads. In the remaining case the presenter
            // looks up the content location.
            if (AssetUtils.isDownloaded(getActivity(), model.id)) {
                dataModel = AssetUtils.getOfflineAssetModel(getActivity(), gson, model.id);
                // This runs before the view exists; it touches only the models and PlayerService,
                // not holdr.
                onAudioBookLoaded(dataModel);
            } else if (!store.getOfflineSyncState() && !ApiUtils.isOnWifi(getActivity())) {
                UiUtils.showCellularDialog(getActivity());
            } else {
                presenter.getContentLocation(model);
            }
            setHasOptionsMenu(true);
            trackScreen("Audio Player Screen");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On phones the flag follows orientation and is true in anything but portrait; tablets
        // always pass false.
        if (!ZenvinorApp.isTablet()) {
            showFullscreenAsEnabled(!(getResources().getConfiguration()
                                          .orientation == Configuration.ORIENTATION_PORTRAIT));
        } else
            showFullscreenAsEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view releases any orientation lock back to the sensor.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        return inflater.inflate(R.layout.fragment_audio_player, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenu = menu;
        inflater.inflate(R.menu.menu_audio, menu);
        // All four branches disable and hide the fullscreen item, so this menu never shows it.
        if (!ZenvinorApp.isTablet()) {
            if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                menu.findItem(R.id.action_fullscreen).setEnabled(false);
                menu.findItem(R.id.action_fullscreen).setVisible(false);
            } else {
                menu.findItem(R.id.action_fullscreen).setEnabled(false);
                menu.findItem(R.id.action_fullscreen).setVisible(false);
            }
        } else {
            if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                menu.findItem(R.id.action_fullscreen).setEnabled(false);
                menu.findItem(R.id.action_fullscreen).setVisible(false);
            } else {
                menu.findItem(R.id.action_fullscreen).setEnabled(false);
                menu.findItem(R.id.action_fullscreen).setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_fullscreen) {
            // Phones flip to the opposite orientation: portrait requests sensor landscape,
            // anything else requests sensor portrait, and either lock is released after
            // ORIENTATION_DELAY. Both paths mark fullscreen as pressed and notify the listener.
            if (!ZenvinorApp.isTablet()) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mFullScreenPressed = true;
                    mAudioFragmentListener.onFullScreenPressed();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    // The seek bar only serves as a view to post the delayed release on.
                    holdr.playerOverlay.assetProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }, ORIENTATION_DELAY);
                } else {
                    mFullScreenPressed = true;
                    mAudioFragmentListener.onFullScreenPressed();
                    showFullscreenAsEnabled(true);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    holdr.playerOverlay.assetProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }, ORIENTATION_DELAY);
                }
            } else {
                // Tablets act only in landscape, where the flag alternates. The first press sets
                // it and calls onFullScreenPressed. The next forces portrait for the delay, clears
                // the flag and calls onFullScreenClosed. In portrait the tap does nothing here.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (mFullScreenPressed) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        holdr.playerOverlay.assetProgress.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity()
                                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                            }
                        }, ORIENTATION_DELAY);
                        mFullScreenPressed = false;
                        mAudioFragmentListener.onFullScreenClosed();
                    } else {
                        mFullScreenPressed = true;
                        mAudioFragmentListener.onFullScreenPressed();
                    }
                }
            }
        }
        // The superclass result is returned for every item, including after the fullscreen
        // handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The null check covers calls from onConfigurationChanged that come before onCreateOptionsMenu
     * has stored the menu.
     */
    private void showFullscreenAsEnabled(boolean enabled) {
        if (null != mMenu) {
            mMenu.findItem(R.id.action_fullscreen);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // holdr must be created first, since every listener below is attached through it.
        holdr = new Holdr_FragmentAudioPlayer(view);
        // The speed button only swaps the player overlay for the speed picker; onSpeedClick swaps
        // them back.
        holdr.playerOverlay.speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holdr.speedOverlay.speeds.setVisibility(View.VISIBLE);
                holdr.playerOverlay.player.setVisibility(View.GONE);
            }
        });
        holdr.speedOverlay.normal.setOnClickListener(speedListener);
        holdr.speedOverlay.fast.setOnClickListener(speedListener);
        holdr.speedOverlay.fastest.setOnClickListener(speedListener);
        holdr.playerOverlay.play.setOnClickListener(playerListener);
        holdr.playerOverlay.back.setOnClickListener(playerListener);
        holdr.playerOverlay.fwd.setOnClickListener(playerListener);
        holdr.playerOverlay.assetProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking only when the drag ends sends one seek per gesture instead of one per
            // progress step. The progress is in the unit the status broadcast supplied.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayerService.seekTo(getActivity(), seekBar.getProgress());

            }
        });
    }

    @Override
    public void onAudioBookLoaded(OfflineAssetModel model) {
        dataModel = model;
        if (dataModel != null) {
            dataModel.getAsset().lastPosition = this.model.lastPosition;
            dataModel.getAsset().lastPositionAudio = this.model.lastPositionAudio;
            dataModel.getAsset().percentComplete = this.model.percentComplete;
            dataModel.getAsset().percentCompleteAudio = this.model.percentCompleteAudio;
        }
        PlayerService.playAsset(getActivity(), dataModel);

    }

    @Override
    public void onError(Throwable throwable) {
        // Returns early when the fragment is not attached, since the handlers below need the
        // activity.
        if (!isAdded()) {
            return;
        }
        // Network errors go to the shared offline handling; any other error shows its message in a
        // short toast.
        if (ApiUtils.isErrorNetworkError(throwable)) {
            ApiUtils.onNetworkOffline(getActivity(), null);
        } else {
            Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
