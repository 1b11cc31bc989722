/*
 * Plays an asset's audio, stored as numbered MP3 sections, in a started service driven by the
 * intent actions defined below. Static helpers, notification buttons (through MediaControlReceiver
 * and the session's transport controls) and MediaSessionCallbacks all end in play, pause, stop or
 * seekTo on one shared MediaPlayer. Positions are kept per section: progress holds the summed
 * length of earlier sections, and the player's own position is added to it. Those lengths come
 * from a background scan that must finish before onPrepared starts playback. Audio comes from the
 * offline folder, a temporary download folder or streamed URLs, and progress leaves as local
 * broadcasts, provider rows and server bookmarks.
 */
package com.zenvinor.android.ui.audiobook.player;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.app.NotificationCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Pair;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.AssetLocation;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.progress.ProgressContentValues;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.ArtCache;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.DiskUtils;
import com.zenvinor.android.util.MediaUtils;
import com.zenvinor.android.util.UiUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * <p/>
 * This will be the pipeline for interactions with the player.
 * Seeds the API with the requested context but then is ignorant of the responses.
 */
public class PlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, AudioManager.OnAudioFocusChangeListener {
    private static final String LOG_TAG = PlayerService.class.getName();
    /**
     * One id for every notification this service posts, so foreground, paused and art-updated
     * notifications replace each other instead of stacking.
     */
    private static final int NOTIFICATION_ID = 876;
    /**
     * Attempt budget shared by playCurrent and onError: a call with starting count 0 makes up to
     * three prepare attempts, and prepareThenPlay stops trying local files once errorCt reaches 2.
     */
    private static final int ERROR_RETRY_COUNT = 3;
    /**
     * Set by setAttachedActivity; when true, contentIntent returns null, so the notification and
     * the session carry no screen to open.
     */
    public static boolean isFromVideoActivity = false;

    /**
     * Token of mediaSession; updateSessionToken compares it with the session's current token to
     * decide whether controller must be rebuilt.
     */
    private MediaSessionCompat.Token sessionToken;
    /**
     * Controller on this service's own session; intent and broadcast handlers go through its
     * transport controls, so play, pause, seek and stop reach MediaSessionCallbacks.
     */
    private MediaControllerCompat controller;

    /**
     * Static, so it outlives a service instance; initMediaPlayer releases any previous retriever
     * before making a new one, and both duration scans in prepareThenPlay reuse it for every
     * section.
     */
    private static MediaMetadataRetriever retriever;

    /**
     * Set by the 30-second back action and cleared in play when a pending cross-section offset is
     * applied.
     */
    public static boolean rewind30 = false;

    /**
     * Any caller of playAsset other than AudioBookActivity is recorded as the video screen, and
     * contentIntent reads this.
     */
    public static void setAttachedActivity(Context ctx) {
        if (ctx instanceof AudioBookActivity) {
            isFromVideoActivity = false;
        } else {
            isFromVideoActivity = true;
        }
    }

    /**
     * Starts the service with SERVICE_SET_CURRENT and the asset as a parcelable extra;
     * setAttachedActivity runs first so the notification built for this asset sees the right
     * isFromVideoActivity value.
     */
    public static void playAsset(Context ctx, OfflineAssetModel asset) {
        PlayerService.setAttachedActivity(ctx);
        Intent playAsset = new Intent(ctx, PlayerService.class);
        playAsset.setAction(SERVICE_SET_CURRENT);
        Bundle b = new Bundle();
        b.putParcelable(ASSET, asset);
        playAsset.putExtras(b);
        ctx.startService(playAsset);
    }

    /**
     * Sends an action with no extras, for actions such as toggle, status or clear whose handling
     * needs nothing beyond the action string.
     */
    public static void doSimplePlayerIntent(Context ctx, String action) {
        Intent simpleIntent = new Intent(ctx, PlayerService.class);
        simpleIntent.setAction(action);
        ctx.startService(simpleIntent);
    }

    /**
     * Takes a position over the whole asset, not within one section; onHandleIntent passes the
     * float on to the instance seekTo(float), which this overload differs from by its Context
     * parameter. Any exception from building or sending the intent is swallowed.
     */
    public static void seekTo(Context ctx, float millis) {
        try {
            Intent seek = new Intent(ctx, PlayerService.class);
            seek.setAction(SERVICE_SEEK_TO);
            seek.putExtra(EXTRA_SEEK_TO, millis);
            ctx.startService(seek);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the playback speed (1, 1.5 or 2), kept for the sections that follow.
     */
    public static void setSpeed(Context ctx, float speed) {
        Intent intent = new Intent(ctx, PlayerService.class);
        intent.setAction(SERVICE_SET_SPEED);
        intent.putExtra(EXTRA_SPEED, speed);
        ctx.startService(intent);
    }

    /**
     * Action strings serve both as service start actions and as broadcast actions: SERVICE_STATUS
     * requests a progress update and also names the broadcast carrying it, while SERVICE_LOADING,
     * SERVICE_PLAYER_COMPLETE and SERVICE_UPDATE_NAME are only sent out as local broadcasts.
     */
    public static final String ASSET = "com.zenvinor.learn.android.ASSET";
    public static final String SERVICE_UPDATE_NAME = "com.zenvinor.learn.android.UPDATE";
    public static final String SERVICE_SET_CURRENT = "com.zenvinor.learn.android.SET_CURRENT";
    public static final String SERVICE_PLAY_SINGLE = "com.zenvinor.learn.android.PLAY_SINGLE";
    public static final String SERVICE_TOGGLE_PLAY = "com.zenvinor.learn.android.TOGGLE_PLAY";
    public static final String SERVICE_CLEAR_PLAYER = "com.zenvinor.learn.android.CLEAR_PLAYER";
    public static final String SERVICE_STATUS = "com.zenvinor.learn.android.STATUS";
    public static final String SERVICE_PLAYER_COMPLETE = "com.zenvinor.learn.android.PLAYER_COMPLETE";
    public static final String SERVICE_LOADING = "com.zenvinor.learn.android.LOADING";
    /**
     * The notification's back and forward buttons broadcast these two actions; the service also
     * handles them as start actions, each moving 30000 ms from the total position.
     */
    public static final String SERVICE_BACK_30 = "com.zenvinor.learn.android.BACK_15";
    public static final String SERVICE_FWD_30 = "com.zenvinor.learn.android.FWD_15";
    public static final String SERVICE_SEEK_TO = "com.zenvinor.learn.android.SEEK_TO";
    public static final String SERVICE_CLOSE = "com.zenvinor.learn.android.CLOSE";
    public static final String SERVICE_SET_SPEED = "com.zenvinor.learn.android.SET_SPEED";
    public static final String EXTRA_SPEED = "com.zenvinor.learn.android.SPEED";
    /**
     * Extras on SERVICE_STATUS broadcasts; duration, position and remaining time are milliseconds
     * over the whole asset, and EXTRA_PERCENT is never below 1.
     */
    public static final String EXTRA_IS_PLAYING = "com.zenvinor.learn.android.IS_PLAYING";
    public static final String EXTRA_PERCENT = "com.zenvinor.learn.android.PERCENT";
    public static final String EXTRA_REMAINING = "com.zenvinor.learn.android.REMAINING";
    public static final String EXTRA_DOWNLOADED = "com.zenvinor.learn.android.DOWNLOADED";
    public static final String EXTRA_DURATION = "com.zenvinor.learn.android.DURATION";
    public static final String EXTRA_POSITION = "com.zenvinor.learn.android.POSITION";
    public static final String EXTRA_SEEK_TO = "com.zenvinor.learn.android.SEEK_TO";
    private static final String SERVICE_PREFIX = "com.zenvinor.learn.android";
    /**
     * Created in a temporary download folder while its MP3 sections are being written, and deleted
     * once all of them are written.
     */
    public static final String DOWNLOAD_INDICATOR_FILE = "downloading.prog";
    /**
     * -1 means the total length is unknown; prepareThenPlay scans section lengths only while it is
     * -1, and each new asset resets it.
     */
    long duration = -1;
    /**
     * Running sum during a duration scan; the scan's completion sets it to 0, and onPrepared only
     * starts playback when it is 0, so a prepared section never plays before the section lengths
     * are known.
     */
    long tempDuration = -1;
    /**
     * Offset inside a newly chosen section, set by seekTo when the target lies in another section
     * and applied by play once that section is prepared.
     */
    long skipPosition = 0;
    /**
     * Playback rate passed to PlaybackParams; it carries across sections because play calls
     * applySpeed after each start.
     */
    private float speed = 1f;
    @Inject
    Gson gson;


    /**
     * Set when play starts the player and cleared by stopNotification; updateSessionToken only
     * registers transportCallback on a new controller while it is true.
     */
    private boolean mediaPlayerHasStarted;
    private MediaPlayer mediaPlayer;
    private MediaSessionCompat mediaSession;

    /**
     * Asset being played; null until the first SERVICE_SET_CURRENT, and the toggle handler and
     * play check it for null before use.
     */
    private OfflineAssetModel current;

    private LocalBroadcastManager broadcastManager;
    private NotificationManager notificationManager;

    /**
     * Offset within the starting section, restored from the asset's saved audio position; play
     * seeks to it once unless it falls within the last five seconds.
     */
    private int startPosition;
    /**
     * Whether a regained audio focus should start playback; set while a source is being prepared
     * or a play is requested, and cleared by play itself, stop, completion, clearing and the
     * toggle's pause.
     */
    private boolean shouldResume;
    /**
     * Start id of the latest onStartCommand, used by SERVICE_CLEAR_PLAYER with stopSelfResult.
     */
    private int startId;
    /**
     * True once the temporary download folder is the audio source; prepareThenPlay then accepts
     * the "temp"-prefixed folder, and onDestroy requests that folder's removal.
     */
    boolean useTemp;
    /**
     * Length in ms of each section in section order, filled by the duration scan; seekTo,
     * calculateRealPosition and the millis conversions all index it by section.
     */
    private List<Long> sectionDurations;
    /**
     * Milliseconds before the current section, recomputed by calculateRealPosition; adding
     * getPosition gives the position over the whole asset.
     */
    private long progress;
    /**
     * Last buffering percent reported by the player for the current stream.
     */
    private int lastBufferPercent;
    /**
     * Index into the asset's audio locations, and the number in the local file name, as in 2.mp3
     * for index 2.
     */
    private int currentMp3;
    /**
     * Failed attempts for the current section; playCurrent sets it from its argument before
     * trying.
     */
    private int errorCt;
    /**
     * Elapsed-realtime mark of when timing for the current asset began, read by the analytics
     * timings on asset switch and on destroy.
     */
    private long startTime;
    /**
     * Last state passed to updatePlaybackState; the notification and the status broadcasts read it
     * to tell playing from paused.
     */
    private int state;
    /**
     * Receives the broadcasts sent by the notification's action buttons and its cancel button.
     */
    private MediaControlReceiver receiver;

    /**
     * ACTION_AUDIO_BECOMING_NOISY arrives when headphones come out (not when they go in), and
     * pauses playback.
     */
    private BroadcastReceiver headphoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pause();
        }
    };
    private AnalyticsManager analytics;

    @Inject
    ZenvinorApi api;
    @Inject
    Datastore store;

    /**
     * Running download from downloadFileIfNotStreaming; writeAssetLocationToDisk checks it between
     * chunks and abandons the copy once it is unsubscribed, which onDestroy does.
     */
    Subscription downloadSub;
    /**
     * Created for each new asset in SERVICE_SET_CURRENT; until then updateProvider writes nothing.
     */
    private ProgressContentValues progressContentValues;
    /**
     * True only between onPrepared and the next stop or error; play, pause, seek, volume and
     * duration calls check it first because the player may be idle or still preparing.
     */
    private boolean isPrepared;

    /**
     * Held only when the service was created while on Wi-Fi, and released in onDestroy.
     */
    WifiManager.WifiLock wifiLock;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to run before anything reads gson, api or store, so it is the first step
        // after super.onCreate.
        DaggerApplicationComponent
                .builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                .persistenceModule(new PersistenceModule())
                .apiModule(new ApiModule())
                .build()
                .inject(this);
        // Counters start fresh for a newly created service, and state starts at STATE_NONE before
        // any playback.
        receiver = new MediaControlReceiver();
        isPrepared = false;
        mediaPlayerHasStarted = false;
        progress = 0;
        lastBufferPercent = 0;
        currentMp3 = 0;
        errorCt = 0;
        state = PlaybackStateCompat.STATE_NONE;
        initMediaPlayer();
        initMediaSession();
        startTime = SystemClock.elapsedRealtime();
        analytics = AnalyticsManager.getInstance(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerReceiver(headphoneReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The notification's PendingIntents send system broadcasts, so this receiver is registered
        // on the service context rather than on broadcastManager, which only carries in-app
        // broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SERVICE_BACK_30);
        filter.addAction(SERVICE_FWD_30);
        filter.addAction(SERVICE_TOGGLE_PLAY);
        filter.addAction(SERVICE_CLEAR_PLAYER);
        registerReceiver(receiver, filter);

    }

    /**
     * Media buttons are routed to RemoteControlReceiver through the session, while a controller on
     * the same session forwards playback state and metadata changes to transportCallback, which
     * keeps the notification in step.
     */
    private void initMediaSession() {
        PendingIntent pi = PendingIntent.getBroadcast(this, 99,
                new Intent(Intent.ACTION_MEDIA_BUTTON, null, this, RemoteControlReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ComponentName mediaButtonReceiver = new ComponentName(getPackageName(),
                RemoteControlReceiver.class.getName());
        mediaSession = new MediaSessionCompat(PlayerService.this, "PlayerService", mediaButtonReceiver, pi);
        mediaSession.setCallback(new MediaSessionCallbacks());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS |
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);

        sessionToken = mediaSession.getSessionToken();
        try {
            controller = new MediaControllerCompat(PlayerService.this, sessionToken);
            controller.registerCallback(transportCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mediaSession.setActive(true);
    }

    private MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * The player holds a partial wake lock while playing so the CPU keeps running with the screen
     * off.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        retriever = new MediaMetadataRetriever();
        mediaPlayer.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        // The Wi-Fi lock is only taken when the device is on Wi-Fi at the moment the player is set
        // up.
        if(ApiUtils.isOnWifi(this)) {
            wifiLock.acquire();
        }
    }

    /**
     * Recreates the player when onDestroy has already released and nulled it.
     */
    private MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * Recreates the session if needed, remembers the start id, handles the action synchronously on
     * the main thread, and returns the base class's start mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaSession == null) {
            initMediaSession();
        }
        this.startId = startId;
        onHandleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Moves by i ms relative to the total position, so a negative i goes back; the same arithmetic
     * as the 30-second actions.
     */
    public void userSeek(int i) {
        seekTo(getPosition() + progress + i);
        updateProgress();

    }

    /**
     * Dispatches one start action; intents with a null or unknown action, including the
     * empty-action copy sent by the toggle case, do nothing.
     */
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent != null) {
            final String action = workIntent.getAction();
            if(action != null) {
                switch (action) {
                    // Replays the current section from its start, so current must already be set.
                    case SERVICE_PLAY_SINGLE:
                        playCurrent(0);
                        shouldResume = true;
                        break;
                    // When playing, pauses through the controller and then re-sends this intent
                    // with an empty action, which reaches this switch again and matches no case.
                    // When paused, play is requested only if the player is already prepared;
                    // otherwise onPrepared starts it once preparation finishes.
                    case SERVICE_TOGGLE_PLAY:
                        if (isPlaying()) {
                            shouldResume = false;
                            controller.getTransportControls().pause();
                            Intent on = new Intent(workIntent);
                            on.setAction("");
                            startService(on);
                        } else
                        if (current != null) {
                            if (isPrepared) {
                                controller.getTransportControls().play();
                            }
                            shouldResume = true;
                        }
                        break;
                    // The target is the total position minus 30000 ms; seekTo picks the section,
                    // and updateProgress broadcasts the new state at once instead of waiting for
                    // the one-second ticker.
                    case SERVICE_BACK_30:
                        rewind30 = true;
                        seekTo(getPosition() + progress + -30000);
                        updateProgress();
                        break;
                    case SERVICE_FWD_30:
                        seekTo(getPosition() + progress + 30000);
                        updateProgress();
                        break;
                    // The extra is already a total position over all sections.
                    case SERVICE_SEEK_TO:
                        seekTo(workIntent.getFloatExtra(EXTRA_SEEK_TO, 0));
                        break;
                    case SERVICE_STATUS:
                        updateProgress();
                        break;
                    // The rate is stored first so a later play still uses it when the player is
                    // not running now.
                    case SERVICE_SET_SPEED:
                        speed = workIntent.getFloatExtra(EXTRA_SPEED, 1f);
                        applySpeed();
                        break;
                    // stop saves a bookmark and removes the notification; stopSelf then ends the
                    // service whatever start ids are outstanding.
                    case SERVICE_CLEAR_PLAYER:
                        stop();
                        shouldResume = false;
                        if (!isPlaying()) {
                            stopSelfResult(startId);
                        }
                        stopSelf();
                        break;
                    // Re-sending the asset already loaded only resumes it when prepared and
                    // paused, through a toggle intent to this service. A different asset records
                    // the listening time of the previous one, resets the duration state so a new
                    // scan runs, and starts at its saved section and position.
                    case SERVICE_SET_CURRENT:
                        OfflineAssetModel new_current = workIntent.getParcelableExtra(ASSET);
                        if (current != null &&
                                current.getAssetId().equals(new_current.getAssetId())) {
                            if (isPrepared && !isPlaying()) {
                                doSimplePlayerIntent(this, SERVICE_TOGGLE_PLAY);
                            }
                        } else {
                            progressContentValues = new ProgressContentValues();
                            // Time since the previous asset started, reported before startTime is
                            // reset for the new one.
                            long audioTiming = SystemClock.elapsedRealtime() - startTime;
                            if (current != null)
                                analytics.trackUserTiming("Asset - Audio", audioTiming,
                                        "Asset Played", current.getAssetIdWithoutPrefix());
                            startTime = SystemClock.elapsedRealtime();
                            current = workIntent.getParcelableExtra(ASSET);
                            // Metadata is set after current changes, so the notification that
                            // transportCallback posts on the metadata change shows the new asset;
                            // the session activity comes from contentIntent, which reads
                            // isFromVideoActivity.
                            updateMetadata(MediaUtils.toMetadata(current.getAsset()));
                            mediaSession.setSessionActivity(contentIntent());
                            // duration and tempDuration at -1 make prepareThenPlay rescan the
                            // section lengths for the new asset.
                            useTemp = false;
                            duration = -1;
                            tempDuration = -1;
                            currentMp3 = current.getAudioSection();
                            // A saved section index beyond the asset's sections falls back to the
                            // first; index 5 with 3 locations becomes 0.
                            if (currentMp3 >= current.getAudioAssetLocations().size()) {
                                currentMp3 = 0;
                            }
                            startPosition = current.getAudioPosition();
                            playCurrent(0);
                            shouldResume = true;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Binding is not supported; clients reach the service only through start intents and
     * broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tries up to ERROR_RETRY_COUNT minus startingErrorCount times to set up the current section,
     * counting only IOExceptions from prepareThenPlay; other exceptions propagate. Success means
     * preparation began, not that playback started. onError passes its own count so its retries
     * share the budget, and after the last failure an asset that isn't downloaded falls back to a
     * temporary download.
     */
    private boolean playCurrent(int startingErrorCount) {
        boolean succeeded = false;
        errorCt = startingErrorCount;
        while (errorCt < ERROR_RETRY_COUNT) {
            try {
                prepareThenPlay(current.getAudioAssetLocations().get(currentMp3));
                succeeded = true;
                break;
            } catch (IOException e) {
                errorCt++;
                if (errorCt >= ERROR_RETRY_COUNT) {
                    Log.e(LOG_TAG, "Player Error: ", e);
                    if (!AssetUtils.isDownloaded(this, current.getAssetId())) {
                        downloadFileIfNotStreaming();
                    }
                }
            }
        }
        return succeeded;
    }

    /**
     * Position in ms inside the current section only, not over the whole asset.
     */
    public synchronized int getPosition() {
        return getMediaPlayer().getCurrentPosition();
    }

    /**
     * Sets progress to the summed length of the sections before currentMp3 and returns it; with
     * lengths 600000, 600000, 600000 and currentMp3 2 it gives 1200000. Without scanned lengths it
     * gives 0.
     */
    public long calculateRealPosition() {
        progress = 0;
        if (sectionDurations != null) {
            for (int i = 0; i < currentMp3; i++) {
                progress += sectionDurations.get(i);
            }
        }
        return progress;
    }

    /**
     * False before preparation, so callers never query a player that is idle or still preparing.
     */
    public synchronized boolean isPlaying() {
        return isPrepared && getMediaPlayer().isPlaying();
    }

    /**
     * Takes a target over the whole asset and picks the section holding it: a target beyond the
     * current section walks forward from the start, a target before progress walks back from
     * duration, and anything else seeks the current player to the target minus progress. Nothing
     * happens until the player is prepared.
     */
    public synchronized void seekTo(float i) {

        if (isPrepared) {
            // check if it is in the future
            if (i > progress && i > progress + sectionDurations.get(currentMp3)) {

                // Walks forward, summing section lengths until the running total passes the
                // target, and prepares that section from scratch through playCurrent. Here
                // skipPosition receives the offset inside the found section.
                int tempProgress = 0;
                // With lengths 600000, 600000, 600000 and target 1500000, sections 0 and 1 bring
                // the running total to 600000 and 1200000, and section 2 reaches 1800000, so it is
                // chosen with progress 1200000 and skipPosition 300000.
                for (int j = 0; j < sectionDurations.size(); j++) {

                    if (tempProgress + sectionDurations.get(j) > i) {
                        // Found the MP3. Play it.
                        currentMp3 = j;
                        progress = tempProgress;
                        skipPosition = (long) i - tempProgress;
                        playCurrent(0);
                        break;
                    }
                    tempProgress += sectionDurations.get(j);
                }

            } else if (i < progress) {
                // The backward walk starts from duration and subtracts lengths from the end until
                // a section's start falls below the target; with duration 1800000 and target
                // 500000, sections 2 and 1 are passed and section 0 is chosen with progress 0 and
                // skipPosition 500000.
                long tempProgress = duration;
                for (int j = sectionDurations.size() - 1; j >= 0; j--) {
                    if (tempProgress - sectionDurations.get(j) < i) {
                        // Found the MP3. Play it.
                        currentMp3 = j;
                        progress = Math.max(tempProgress - sectionDurations.get(j), 0);
                        skipPosition = (long) (i - progress);
                        playCurrent(0);
                        break;
                    } else {
                        tempProgress -= sectionDurations.get(j);
                    }
                }
            } else {
                // The target is inside the current section, so only its offset from the section
                // start is needed; target 700000 with progress 600000 seeks to 100000.
                getMediaPlayer().seekTo((int) (i - progress));
            }
        }
    }

    /**
     * 0 before preparation.
     */
    public synchronized int getDuration() {
        return isPrepared ? getMediaPlayer().getDuration() : 0;
    }

    /**
     * Stops current playback, announces loading, refreshes progress for currentMp3, then sets a
     * data source and starts asynchronous preparation; playback itself begins in onPrepared. A
     * local file is tried first, and streaming from location is the fallback.
     */
    private void prepareThenPlay(final AssetLocation location) throws IllegalArgumentException,
            IllegalStateException, IOException {
        stop();
        broadcastManager.sendBroadcast(new Intent(SERVICE_LOADING));
        calculateRealPosition();

        synchronized (this) {
            getMediaPlayer().reset();
            // Local playback needs either the temporary download or a finished offline copy; after
            // two failed attempts this branch is skipped and the streamed URL is used.
            if (errorCt < 2 && (useTemp ||
                    AssetUtils.isDownloaded(this, current.getAssetId()))) {
                File root = DiskUtils.getOfflineDirectory(this);

                // A missing or empty offline directory falls through to streaming.
                if (root != null && root.list().length > 0) {

                    for (File file : root.listFiles()) {

                        // With useTemp the "temp"-prefixed folder matches, and the regular offline
                        // folder matches in either case.
                        if ((useTemp && file.getName().equals("temp" + AssetUtils.getOfflineAssetFolder(current.getAssetId()))) || file.getName().equals(AssetUtils.getOfflineAssetFolder(current.getAssetId()))) {

                            for (File currentMp3File : file.listFiles()) {
                                // Section files are named by index, so section 2 is 2.mp3, as
                                // written by writeAssetLocationToDisk.
                                if (currentMp3File.getName().equals(currentMp3 + ".mp3")) {
                                    try (FileInputStream currentMp3Stream = new FileInputStream(currentMp3File)) {
                                        getMediaPlayer().setDataSource(currentMp3Stream.getFD());
                                    }
                                    getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    getMediaPlayer().setOnErrorListener(this);
                                    getMediaPlayer().setOnPreparedListener(this);
                                    // Only the first preparation of an asset scans lengths; later
                                    // sections reuse sectionDurations and prepare straight away.
                                    if (duration == -1) {
                                        sectionDurations = new ArrayList<>();
                                        // Files are sorted by numeric index, so 10.mp3 comes after
                                        // 2.mp3; non-MP3 files such as the asset's .json sort
                                        // first with -1 and yield "0", which the positive-length
                                        // check below drops, leaving sectionDurations in section
                                        // order.
                                        Observable.from(file.listFiles())
                                                .toSortedList((a, b) -> Integer.compare(sectionIndex(a), sectionIndex(b)))
                                                .flatMapIterable(files -> files)
                                                .compose(ApiUtils.doInBackground())
                                                .flatMap(mp3File -> {
                                                    Observable<String> durationTimeObservable = Observable.just("0");
                                                    if (mp3File.getAbsolutePath().endsWith(".mp3")) {
                                                        try (FileInputStream mp3Stream = new FileInputStream(mp3File)) {
                                                            retriever.setDataSource(mp3Stream.getFD());
                                                            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                                            durationTimeObservable = Observable.just(durationText);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                            // An unreadable file fails the whole scan, and
                                                            // onError below only logs it, so the player is not
                                                            // prepared.
                                                            durationTimeObservable = Observable.error(new RuntimeException("Failed to get Metadata"));
                                                        }
                                                    }
                                                    return durationTimeObservable;
                                                }).flatMap(durationText -> {
                                            Long sectionTime = Long.parseLong(durationText);
                                            if (sectionTime > 0) {
                                                sectionDurations.add(sectionTime);
                                                tempDuration += sectionTime;
                                            }
                                            return null;
                                        }).subscribe(new Observer<Object>() {
                                            @Override
                                            public void onCompleted() {
                                                // Publishing duration and zeroing tempDuration
                                                // before prepareAsync lets onPrepared, which
                                                // requires tempDuration to be 0, start playback.
                                                duration = tempDuration;
                                                tempDuration = 0;
                                                calculateRealPosition();
                                                getMediaPlayer().prepareAsync();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                Log.e(LOG_TAG, "Player Error", e);
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                            }
                                        });
                                    } else {
                                        // Lengths are already known, so tempDuration is already 0
                                        // from the earlier scan and onPrepared will play.
                                        getMediaPlayer().prepareAsync();
                                    }
                                    shouldResume = true;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // The same Authorization header, when the location has one, is used for the duration
            // lookups and for the stream itself.
            final Map<String, String> headers = new ArrayMap<>();

            if (location.getAuthorizationHeader() != null) {
                headers.put("Authorization", location.getAuthorizationHeader());
            }
            // Reads each streamed section's length from its URL in the background before preparing
            // the current one.
            if (duration == -1) {
                sectionDurations = new ArrayList<>();
                Observable.from(current.getAudioAssetLocations())
                        .compose(ApiUtils.doInBackground())
                        .flatMap(assetLocation -> {
                            retriever.setDataSource(assetLocation.getUrl(), headers);
                            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            return Observable.just(durationText);
                        }).flatMap(durationText -> {
                    Long sectionTime = Long.parseLong(durationText);
                    sectionDurations.add(sectionTime);
                    tempDuration += sectionTime;
                    return null;
                }).subscribe(new Observer<Object>() {
                    // A sum that ends at 0 hands over to the temporary download; otherwise
                    // duration is published and tempDuration zeroed before the URL is set and
                    // prepared, the same order as the local scan, so onPrepared will play.
                    @Override
                    public void onCompleted() {
                        if (tempDuration == 0) {
                            downloadFileIfNotStreaming();
                        } else {
                            // Set duration
                            duration = tempDuration;
                            tempDuration = 0;
                            calculateRealPosition();
                            try {
                                getMediaPlayer().reset();
                                getMediaPlayer().setOnErrorListener(PlayerService.this);
                                getMediaPlayer().setOnPreparedListener(PlayerService.this);
                                getMediaPlayer().setDataSource(PlayerService.this, Uri.parse(location.getUrl()), headers);
                                getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                                getMediaPlayer().prepareAsync();
                            } catch (Exception e) {
                                Log.e(LOG_TAG, e.getMessage(), e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, e.getMessage(), e);
                        // Any failure while reading lengths also falls back to downloading.
                        downloadFileIfNotStreaming();
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
            } else {
                // Known lengths let the next streamed section prepare directly.
                getMediaPlayer().reset();
                getMediaPlayer().setDataSource(this, Uri.parse(location.getUrl()), headers);
                getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                getMediaPlayer().prepareAsync();
            }
            shouldResume = true;
        }
    }


    /**
     * Starts playback only with a prepared player, a current asset and granted audio focus; a
     * refused focus request leaves everything unchanged. STATE_PLAYING is set through the session,
     * and transportCallback turns it into the ongoing notification.
     */
    private synchronized void play() {
        if (isPrepared && current != null) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Request audio focus for playback
            int result = audioManager.requestAudioFocus(this,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mediaPlayerHasStarted = true;
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                // Volume is restored in case a duck left it low.
                getMediaPlayer().setVolume(1f, 1f);
                getMediaPlayer().start();
                applySpeed();

                // A saved starting offset takes precedence over a seek offset, and is dropped near
                // the end: with duration 1800000, progress 1200000 and startPosition 597000, the
                // total 1797000 exceeds 1795000, so saved progress is reset to 0 instead of
                // seeking.
                if (startPosition > 0) {
                    if (startPosition + progress > duration - 5000) {
                        updateProvider(0, 0, 0);
                    } else {
                        getMediaPlayer().seekTo(startPosition);
                        startPosition = 0;
                    }
                } else if (skipPosition > 0) {
                    // A seek into another section moves the new section's player to the offset
                    // it stored in skipPosition.
                    rewind30 = false;
                    getMediaPlayer().seekTo((int) skipPosition);
                    skipPosition = 0;
                }
                shouldResume = false;
                // The previous ticker is cancelled first so only one one-second updateProgress
                // loop runs.
                if (sub != null && !sub.isUnsubscribed()) {
                    sub.unsubscribe();
                }
                sub = Observable.interval(1000, TimeUnit.MILLISECONDS)
                        .compose(ApiUtils.applySchedulers())
                        .onBackpressureDrop()
                        .subscribe(
                                aLong -> {
                                    updateProgress();
                                },
                                error -> {
                                    Log.e(LOG_TAG, "Player Error", error);
                                });
                updateProgress();
                analytics.trackEvent("Asset - Audio", "Asset Played", current.getAssetIdWithoutPrefix());
            }
        }
    }

    /**
     * Only a playing player takes the speed, as setting it on a paused one would start it; play()
     * applies it again after every start.
     */
    private void applySpeed() {
        if (isPlaying() && Build.VERSION.SDK_INT >= 23) {
            getMediaPlayer().setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /**
     * Builds the media notification from the current asset and state. The compact view shows
     * action 1, the play/pause button, since back, play/pause and forward are added in that order.
     * Playing makes the service foreground with it; otherwise the service leaves the foreground
     * but keeps the notification posted, so a paused player can be resumed from it.
     */
    private void showNotification() {
        NotificationCompat.MediaStyle style = new NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(1)
                .setMediaSession(getMediaSession().getSessionToken());

        style.setShowCancelButton(true);
        // The cancel button broadcasts SERVICE_CLEAR_PLAYER, which MediaControlReceiver turns into
        // the session's stop.
        PendingIntent dismissIntent =
                PendingIntent.getBroadcast(this, 96,
                        new Intent(SERVICE_CLEAR_PLAYER), PendingIntent.FLAG_CANCEL_CURRENT);
        style.setCancelButtonIntent(dismissIntent);
        String bitmapUrl = null;
        Bitmap actionBarIcon = null;
        // Cached art is used at once; on a cache miss the status-bar drawable stands in and the
        // URL is kept so the art is fetched after posting. Without an image URL there is no large
        // icon.
        if (current.getAsset().imageUrl != null) {
            String desiredArtUrl = current.getAsset().imageUrl;
            actionBarIcon = ArtCache.getInstance().getBigImage(desiredArtUrl);
            if (actionBarIcon == null) {
                bitmapUrl = desiredArtUrl;
                actionBarIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_audio_status_bar);
            }
        }
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this, "com.example.simpleapp")
                .setColor(getResources().getColor(R.color.primary))
                .setSmallIcon(R.drawable.ic_audio_status_bar)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(current.getAsset().title)
                .setOngoing(state == PlaybackStateCompat.STATE_PLAYING)
                .setContentIntent(contentIntent())
                .addAction(backAction())
                .addAction(playPauseAction(state == PlaybackStateCompat.STATE_PLAYING))
                .addAction(forwardAction())
                .setStyle(style)
                .setLargeIcon(actionBarIcon);

        // From Android O a notification channel has to exist, so that case creates one and builds
        // its own notification in startMyOwnForeground.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startMyOwnForeground();
            } else {
                startForeground(NOTIFICATION_ID,builder.build());
            }
        } else {
            stopForeground(false);
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
        if (bitmapUrl != null) {
            fetchBitmapFromURLAsyncBase(bitmapUrl, builder);
        }

    }

    /**
     * Creates the low-importance channel and posts the same content as showNotification as the
     * foreground notification, without the later art fetch. Creating a channel whose id already
     * exists does not add a second one.
     */
    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "com.example.simpleapp";
        String channelName = "My Background Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
        chan.setLightColor(getResources().getColor(R.color.primary));
        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        assert manager != null;
        manager.createNotificationChannel(chan);

        NotificationCompat.MediaStyle style = new NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(1)
                .setMediaSession(getMediaSession().getSessionToken());

        style.setShowCancelButton(true);
        PendingIntent dismissIntent =
                PendingIntent.getBroadcast(this, 96,
                        new Intent(SERVICE_CLEAR_PLAYER), PendingIntent.FLAG_CANCEL_CURRENT);
        style.setCancelButtonIntent(dismissIntent);
        Notification notification = null;
        Bitmap actionBarIcon = null;
        if (current.getAsset().imageUrl != null) {
            String desiredArtUrl = current.getAsset().imageUrl;
            actionBarIcon = ArtCache.getInstance().getBigImage(desiredArtUrl);
            if (actionBarIcon == null) {
                actionBarIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_audio_status_bar);
            }
        }
        notification = new android.support.v4.app.NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setOngoing(true)
                .setColor(getResources().getColor(R.color.primary))
                .setSmallIcon(R.drawable.ic_audio_status_bar)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(current.getAsset().title)
                .setOngoing(state == PlaybackStateCompat.STATE_PLAYING)
                .setContentIntent(contentIntent())
                .addAction(backAction())
                .addAction(playPauseAction(state == PlaybackStateCompat.STATE_PLAYING))
                .addAction(forwardAction())
                .setStyle(style)
                .setLargeIcon(actionBarIcon)
                .build();
        startForeground(NOTIFICATION_ID, notification);

    }

    /**
     * When the art arrives it replaces the placeholder, the session metadata is set again, and the
     * notification is re-posted under the same id so it replaces the earlier one.
     */
    private void fetchBitmapFromURLAsyncBase(String bitmapUrl,
                                             final android.support.v4.app.NotificationCompat.Builder builder) {
        ArtCache.getInstance().fetch(getBaseContext(),
                bitmapUrl, new ArtCache.FetchListener() {
                    @Override
                    public void onFetched(String artUrl, Bitmap bitmap, Bitmap icon) {
                        builder.setLargeIcon(bitmap);
                        updateMetadata(MediaUtils.toMetadata(current.getAsset()));
                        notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }
                });
    }

    /**
     * Removes the notification and the foreground status; transportCallback calls it when the
     * session reports stopped or none.
     */
    public void stopNotification() {
        if (mediaPlayerHasStarted) {
            mediaPlayerHasStarted = false;
        }
        notificationManager.cancel(NOTIFICATION_ID);
        stopForeground(true);
    }

    /**
     * Screen the notification and session open on tap: the audiobook screen for the current asset,
     * or none when playback was started from another screen.
     */
    private PendingIntent contentIntent() {
        if (isFromVideoActivity)
            return null;
        else
            return PendingIntent.getActivity(this, 100, AudioBookActivity.getContentIntent(this, current.getAsset()), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The icon and label follow the state passed in, but the button broadcasts SERVICE_TOGGLE_PLAY
     * either way and MediaControlReceiver decides between play and pause.
     */
    private android.support.v4.app.NotificationCompat.Action playPauseAction(boolean isPlaying) {
        int iconId;
        String textId;
        if (isPlaying) {
            iconId = android.R.drawable.ic_media_pause;
            textId = getString(R.string.pause);

        } else {
            iconId = android.R.drawable.ic_media_play;
            textId = getString(R.string.play);
        }
        Intent intent = new Intent(SERVICE_TOGGLE_PLAY);

        // Request codes 96 to 99 keep the cancel, toggle, back and forward PendingIntents apart,
        // so FLAG_CANCEL_CURRENT on one does not cancel another.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getApplicationContext(), 97, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return new android.support.v4.app.NotificationCompat.Action(iconId, textId, pendingIntent);
    }

    private android.support.v4.app.NotificationCompat.Action backAction() {
        int iconId;
        String textId;
        iconId = android.R.drawable.ic_media_rew;
        textId = getString(R.string.back_30);
        Intent intent = new Intent(SERVICE_BACK_30);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getApplicationContext(), 98, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return new android.support.v4.app.NotificationCompat.Action(iconId, textId, pendingIntent);

    }

    private android.support.v4.app.NotificationCompat.Action forwardAction() {
        int iconId;
        String textId;
        iconId = android.R.drawable.ic_media_ff;
        textId = getString(R.string.fwd_30);
        Intent intent = new Intent(SERVICE_FWD_30);

        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getApplicationContext(), 99, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return new android.support.v4.app.NotificationCompat.Action(iconId, textId, pendingIntent);

    }

    /**
     * Pausing records the position: updateApi bookmarks the offset inside the current section
     * along with the section index. updateProgress runs even when already paused so listeners get
     * the current state.
     */
    private synchronized void pause() {
        if (isPrepared) {
            if (getMediaPlayer().isPlaying()) {
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
                getMediaPlayer().pause();
                updateApi(ApiUtils.milliPositionToTimeString(getPosition()));
                analytics.trackEvent("Asset - Audio", "Asset Paused", current.getAsset().getIdWithoutPrefix());
            }
            updateProgress();
        }
    }

    /**
     * isPrepared is cleared first, so isPlaying and the other guarded calls treat the player as
     * unusable from here on. The ticker stops, the bookmark is saved, and the notification is
     * removed even when nothing was prepared.
     */
    private synchronized void stop() {
        if (isPrepared) {
            isPrepared = false;
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
            getMediaPlayer().stop();
            if (sub != null && !sub.isUnsubscribed())
                sub.unsubscribe();
            updateApi(ApiUtils.milliPositionToTimeString(getPosition()));
        }
        notificationManager.cancel(NOTIFICATION_ID);
        shouldResume = false;
    }

    /**
     * Lowers the volume to 10% while another app briefly holds focus with ducking allowed.
     */
    private synchronized void duck() {
        if (isPrepared) {
            getMediaPlayer().setVolume(.1f, .1f);
        }
    }

    private synchronized void unduck() {
        if (isPrepared) {
            getMediaPlayer().setVolume(1f, 1f);
        }
    }

    /**
     * Starts playback as soon as preparation finishes, but only when tempDuration is 0, which
     * marks the section lengths as known.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (this) {
            if (getMediaPlayer() != null && (tempDuration == 0)) {
                isPrepared = true;
                shouldResume = true;
                play();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() runs first so the final position is bookmarked while the player still exists. The
        // player is then released and the field is nulled, and getMediaPlayer would build a new
        // one if used later.
        stop();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        if (wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
        stopNotification();
        unregisterReceiver(receiver);
        unregisterReceiver(headphoneReceiver);

        // Listening time for the last asset is reported, and a session under 30000 ms also counts
        // as abandoned.
        long playingTime = SystemClock.elapsedRealtime() - startTime;
        if (analytics != null && current != null) {
            analytics.trackUserTiming("Asset - Audio", playingTime, "Asset Played", current.getAsset().getIdWithoutPrefix());
            if (playingTime < 30000) {
                analytics.trackEvent("Asset - Audio", "Asset Abandoned", current.getAsset().getIdWithoutPrefix());
            }
        }
        synchronized (this) {
            if (getMediaPlayer() != null) {
                getMediaPlayer().release();
                mediaPlayer = null;
            }
        }
        getMediaSession().release();

        // A temporary download only serves this service's lifetime, so removal of its folder is
        // requested here.
        if (useTemp) {
            DownloadService.startFileRemoval(this, "temp" + AssetUtils.getOfflineAssetFolder(current.getAssetIdWithoutPrefix()), null);
        }
        // Unsubscribing also makes a copy in progress in writeAssetLocationToDisk stop at its next
        // chunk.
        if (downloadSub != null) {
            downloadSub.unsubscribe();
        }
    }

    /**
     * The percent is only recorded for a prepared player, and is broadcast right away.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (isPrepared) {
            lastBufferPercent = percent;
            updateProgress();
        }
    }

    /**
     * Runs when the app's task is removed from recents; listeners are told playback completed and
     * the service stops.
     */
    @TargetApi(14)
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        broadcastManager.sendBroadcast(new Intent(SERVICE_PLAYER_COMPLETE));
        stopSelf();
    }

    /**
     * Broadcasts totals over the whole asset, using progress plus the section position as the
     * current point. With progress 1200000, position 300000 and duration 1800000, percent is 83
     * and remaining is 300000. Without a prepared player, or with duration 0, only a not-playing
     * update is sent.
     */
    private void updateProgress() {
        if (getMediaPlayer() != null && isPrepared && duration != 0) {
            int percent = Math.max(1, (int) (((float) progress + (float) getPosition()) / (float) duration * 100f));
            Intent broadcast = new Intent(SERVICE_STATUS);
            broadcast.putExtra(EXTRA_DURATION, duration);
            broadcast.putExtra(EXTRA_DOWNLOADED, (int) (lastBufferPercent * currentMp3 / 100d * duration));
            broadcast.putExtra(EXTRA_POSITION, progress + getPosition());
            broadcast.putExtra(EXTRA_IS_PLAYING, state == PlaybackStateCompat.STATE_PLAYING);
            broadcast.putExtra(EXTRA_PERCENT, percent);
            broadcast.putExtra(EXTRA_REMAINING, duration - (progress + getPosition()));
            broadcast.putExtra(ASSET, current);
            broadcastManager.sendBroadcast(broadcast);


        } else {
            Intent broadcast = new Intent(SERVICE_UPDATE_NAME);
            broadcast.putExtra(EXTRA_IS_PLAYING, false);
            broadcastManager.sendBroadcast(broadcast);
        }
    }

    /**
     * Writes progress to the content provider row for this asset and user. The section index and
     * offset are joined with no separator, so section 2 at 300000 ms is stored as "2300000".
     * Nothing is written before an asset has been set or when the selection has no arguments, and
     * update failures are only logged.
     */
    private void updateProvider(int percent, int currentMp3, int position) {
        if (progressContentValues != null) {
            progressContentValues.putPercentcompleteaudio(percent);
            progressContentValues.putLastpositionaudio("" + currentMp3 + position);
            ProgressSelection s = new ProgressSelection();
            s.assetid(current.getAssetId())
                    .and()
                    .user(store.getUserName());
            if (s.args() != null && s.args().length > 0)
                try {
                    progressContentValues.update(getContentResolver(), s);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Player Error", e);
                }
        }
    }

    /**
     * Saves the resume point locally and remotely: one bookmark carrying the section index as part
     * and timeString as time, the provider row with the current percent, then a PUT of the
     * bookmark list whose response and errors are ignored.
     */
    private void updateApi(String timeString) {
        List<Bookmark> bookmarks = new ArrayList<>(1);
        Bookmark bm = new Bookmark();
        bm.assetId = current.getAssetId();
        bm.resume = true;
        bm.time = timeString;
        bm.part = String.valueOf(currentMp3);
        bookmarks.add(bm);
        // Same percent as the status broadcast, never below 1.
        int percent = Math.max(1, (int) (((float) progress + (float) getPosition()) / (float) duration * 100f));
        updateProvider(percent, currentMp3, getPosition());
        this.api.putBookmarks(store.getAuthToken(), bm.assetId, BinId.MP3.toString(), bookmarks)
                .compose(ApiUtils.applySchedulers())
                .subscribe(
                        response -> {
                        },
                        throwable -> {
                        }
                );
    }

    /**
     * A finished section moves on to the next one; after the last section saved progress is reset
     * to 0, listeners get SERVICE_PLAYER_COMPLETE and the service stops. Completion without
     * preparation goes straight to that end.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (this) {
            shouldResume = false;
            if (!isPrepared) {
                Log.w(LOG_TAG, "MediaPlayer refused to play current item. Bailing on prepare.");
            } else {
                currentMp3++;
                if (current.getAudioAssetLocations().size() > currentMp3) {
                    playCurrent(0);
                    shouldResume = true;
                    return;
                }
            }

            updateProvider(0, 0, 0);
            // Complete playback
            broadcastManager.sendBroadcast(new Intent(SERVICE_PLAYER_COMPLETE));
            stopSelf();
        }
    }

    /**
     * Each error resets the player and retries the current section with the shared error count;
     * returning true marks the error handled, which keeps MediaPlayer from also calling
     * onCompletion. After ERROR_RETRY_COUNT errors, an asset that isn't downloaded switches to the
     * temporary download.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean ret = false;
        Log.w(LOG_TAG, "onError(" + what + ", " + extra + ")");
        synchronized (this) {
            if (!isPrepared) {
                Log.w(LOG_TAG, "MediaPlayer refused to play current item. Bailing on prepare.");
            }
        }
        isPrepared = false;
        getMediaPlayer().reset();
        errorCt++;
        if (errorCt < ERROR_RETRY_COUNT) {
            playCurrent(errorCt);
            ret = true;
        } else {
            if (!AssetUtils.isDownloaded(this, current.getAssetId())) {
                downloadFileIfNotStreaming();
            }
        }
        return ret;
    }

    /**
     * Info events are not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both kinds of loss share the pause path; only a gain can resume, and only while
        // shouldResume is set.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // We have been told to play at a lower volume.
                duck();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                // We have gained focus. Resume if needed and set volume high
                // (it may have been quiet previously).
                if (shouldResume) {
                    play();
                }
                unduck();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Service permanently loses audio focus. Pause playback.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Temporary loss of focus, as when a phone call arrives. Pause playback.
                pause();
                break;
        }
    }

    /**
     * A class that implements the Media Session callback
     */
    private final class MediaSessionCallbacks extends MediaSessionCompat.Callback {
        /**
         * Reached through controller's transport controls and through media buttons; each callback
         * maps onto the service's own playback methods.
         */
        @Override
        public void onPlay() {
            super.onPlay();
            play();
        }

        @Override
        public void onPause() {
            super.onPause();
            pause();
        }

        /**
         * Fast forward and rewind move 30000 ms from the total position, like the service's own
         * 30-second actions.
         */
        @Override
        public void onFastForward() {
            super.onFastForward();
            seekTo(progress + getPosition() + 30000);
        }

        @Override
        public void onRewind() {
            super.onRewind();
            seekTo(progress + getPosition() + (30000 * -1));
        }

        /**
         * Stopping from the session ends the service and tells listeners playback completed.
         */
        @Override
        public void onStop() {
            super.onStop();
            stop();
            broadcastManager.sendBroadcast(new Intent(SERVICE_PLAYER_COMPLETE));
            stopSelf();
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            seekTo(pos);
        }
    }

    /**
     * MediaSessionCompat callback.
     */
    private final MediaControllerCompat.Callback transportCallback = new MediaControllerCompat.Callback() {
        // Keeps the notification in step with the session: a stopped or empty state removes it,
        // and any other state or new metadata re-posts it.
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            if ((state != null && (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                    state.getState() == PlaybackStateCompat.STATE_NONE))) {
                stopNotification();
            } else {
                if (state != null)
                    showNotification();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            if (metadata != null)
                showNotification();
        }

        // A destroyed session gets its controller rebuilt against the current token.
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            updateSessionToken();
        }
    };

    /**
     * Makes a broadcast controller
     */
    public class MediaControlReceiver extends BroadcastReceiver {
        /**
         * Handles the notification button broadcasts by calling the controller's transport
         * controls, so they pass through MediaSessionCallbacks like media buttons do.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case SERVICE_TOGGLE_PLAY:
                    if (isPlaying()) {
                        controller.getTransportControls().pause();
                    } else {
                        controller.getTransportControls().play();
                    }
                    break;
                case SERVICE_BACK_30:
                    controller.getTransportControls().rewind();
                    break;
                case SERVICE_FWD_30:
                    controller.getTransportControls().fastForward();
                    break;
                case SERVICE_CLEAR_PLAYER:
                    controller.getTransportControls().stop();
                    break;
            }
        }
    }

    /**
     * One-second progress ticker, started by play and cancelled by play and stop.
     */
    Subscription sub;

    /**
     * Rebuilds controller only when the session's token differs from the stored one, unregistering
     * the callback from the old controller first. The callback goes onto the new controller only
     * while playback has started.
     */
    private void updateSessionToken() {
        try {
            MediaSessionCompat.Token freshToken = getMediaSession().getSessionToken();
            if (sessionToken == null || !sessionToken.equals(freshToken)) {
                if (controller != null) {
                    controller.unregisterCallback(transportCallback);
                }
                sessionToken = freshToken;
                controller = new MediaControllerCompat(PlayerService.this, sessionToken);
                if (mediaPlayerHasStarted) {
                    controller.registerCallback(transportCallback);
                }
            }
        } catch (RemoteException e) {
            Log.e("Player", "Can not connect to remote service", e);
        }
    }

    /* PlaybackState - indicating the current playback state,
         the current position and the current playback speed. */
    private void updatePlaybackState(int state) {
        this.state = state;
        // The reported position is inside the current section. The advertised actions are the ones
        // MediaSessionCallbacks handles, so media keys sent to the session reach them.
        getMediaSession().setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(state, getPosition(), 1.0f, SystemClock.elapsedRealtime())
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_FAST_FORWARD
                        | PlaybackStateCompat.ACTION_REWIND | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_SEEK_TO)
                .build());
    }

    /* The metadata contained in the MediaMetadata object includes media info such
     * as the title of the song, the artist name, the album art, etc. This data
     * is displayed by controller apps.*/
    private void updateMetadata(MediaMetadataCompat metadata) {
        getMediaSession().setMetadata(metadata);
    }

    // DOWNLOAD
    private void downloadFileIfNotStreaming() {
        // Switches to the temporary download folder: a temp copy that AssetUtils reports as
        // downloaded is played directly; otherwise the asset's MP3 locations and details are
        // fetched together, every section is written into a temp folder, and playback restarts
        // from there once all writes succeed.
        Log.d(LOG_TAG, "Downloading");
        if (AssetUtils.isDownloaded(this, "temp" + AssetUtils.getOfflineAssetFolder(current.getAssetId()))) {
            useTemp = true;
            playCurrent(0);
        } else {
            // zip waits for both requests and combines them into one OfflineAssetModel holding the
            // details and the MP3 locations.
            downloadSub = Observable.zip(
                    api.getAssetLocation(store.getAuthToken(), current.getAssetId(), "1", null, null, UiUtils.recordAssetLaunch),
                    api.getAssetDetails(store.getAuthToken(), current.getAssetId()),
                    (assetLocationResponse, assetDetailsResponse) -> {
                        return new OfflineAssetModel(new AssetDetailViewModel(assetDetailsResponse), assetLocationResponse.mp3);
                    }
            ).subscribe(new Observer<OfflineAssetModel>() {
                @Override
                public void onCompleted() {
                    // The launch flag is cleared on every outcome of the download request.
                    UiUtils.recordAssetLaunch = false;
                }

                @Override
                public void onError(Throwable e) {
                    UiUtils.recordAssetLaunch = false;
                    Log.e(LOG_TAG, "Player Error", e);
                }

                @Override
                public void onNext(OfflineAssetModel offlineModel) {
                    UiUtils.recordAssetLaunch = false;
                    final File folder = new File(DiskUtils.getOfflineDirectory(PlayerService.this), "temp" + AssetUtils.getOfflineAssetFolder(offlineModel.getAssetId()));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    folder.setReadable(true, false);
                    // The indicator file marks the folder as mid-download until every section is
                    // written; a failed write leaves it in place.
                    final File downloadIndicator = new File(folder, DOWNLOAD_INDICATOR_FILE);
                    if (!downloadIndicator.exists()) {
                        try {
                            downloadIndicator.createNewFile();
                        } catch (IOException e) {
                            Log.d("TEST", e.getMessage());
                        }
                    }
                    boolean success = true;
                    writeAssetToDisk(folder, offlineModel);
                    // Sections are written in order and the loop stops at the first failure, so
                    // playback only switches to a folder whose sections were all written.
                    for (int i = 0; i < offlineModel.getAudioAssetLocations().size() && success; i++) {
                        if (!writeAssetLocationToDisk(folder, offlineModel.getAsset(), offlineModel.getAudioAssetLocations().get(i), i)) {
                            success = false;
                        }
                    }
                    if (success) {
                        // useTemp makes prepareThenPlay look in the temp folder for the current
                        // section.
                        useTemp = true;
                        downloadIndicator.delete();
                        playCurrent(0);
                    }
                }
            });
        }
    }

    /**
     * Writes the model as JSON to the asset's folder name plus .json inside parentFolder, making
     * the file readable by all apps; write errors are only printed.
     */
    private void writeAssetToDisk(File parentFolder, OfflineAssetModel model) {
        final File asset = new File(parentFolder.getAbsolutePath(), AssetUtils.getOfflineAssetFolder(model.getAssetId()) + ".json");
        if (!asset.exists()) {
            try {
                asset.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        asset.setReadable(true, false);
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(asset);
            stream.write(gson.toJson(model).getBytes());
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            DownloadService.closeQuietly(stream);
        }
    }

    /**
     * Downloads one section to <index>.mp3, the name prepareThenPlay and sectionIndex expect, and
     * returns false on any failure or cancellation after asking DownloadService to remove the
     * asset's files.
     */
    private boolean writeAssetLocationToDisk(File parentFolder, AssetDetailViewModel model, AssetLocation location, int index) {
        boolean success = true;
        InputStream in = null;
        BufferedOutputStream out = null;
        HttpURLConnection uc = null;
        HttpURLConnection redirect = null;

        try {
            final File file = new File(parentFolder.getAbsolutePath(), index + ".mp3");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            file.setReadable(true, false);
            URL url = new URL(location.getUrl());
            uc = (HttpURLConnection) url.openConnection();
            uc.setRequestProperty("Authorization", location.getAuthorizationHeader());
            uc.connect();
            // A temporary redirect is followed once by hand, and the redirected request is sent
            // without the Authorization header.
            if (uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                String redirectUrl = uc.getHeaderField("Location");
                URL redirectedUrl = new URL(redirectUrl);
                redirect = (HttpURLConnection) redirectedUrl.openConnection();
                redirect.connect();
                in = new BufferedInputStream(redirect.getInputStream());
            } else {
                in = new BufferedInputStream(uc.getInputStream());
            }
            out = new BufferedOutputStream(new FileOutputStream(file));
            int byteReadCount;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks, checking downloadSub before each write so an
            // unsubscribed download stops and cleans up mid-file.
            while ((byteReadCount = in.read(buffer)) != -1) {
                if (byteReadCount != 0) {
                    if (downloadSub.isUnsubscribed()) {
                        out.flush();
                        out.close();
                        in.close();
                        DownloadService.startFileRemoval(this, model.id, model.title);
                        return false;
                    }
                    out.write(buffer, 0, byteReadCount);
                }
            }
            out.flush();
            out.close();
            in.close();
        } catch (MalformedURLException e) {
            success = false;
            DownloadService.startFileRemoval(this, model.id, model.title);
        } catch (FileNotFoundException e) {
            success = false;
            DownloadService.startFileRemoval(this, model.id, model.title);
        } catch (IOException e) {
            success = false;
            DownloadService.startFileRemoval(this, model.id, model.title);
        } finally {
            // Streams and connections are closed here whatever happened, including after the early
            // return.
            DownloadService.closeQuietly(in);
            DownloadService.closeQuietly(out);
            if (uc != null) {
                uc.disconnect();
            }
            if (redirect != null) {
                redirect.disconnect();
            }
        }
        return success;
    }

    /**
     * Parses the section number from names such as 3.mp3; any other name, including a non-numeric
     * .mp3 name, gives -1 so it sorts first.
     */
    private static int sectionIndex(File file) {
        String name = file.getName();
        if (!name.endsWith(".mp3")) {
            return -1;
        }
        try {
            return Integer.parseInt(name.substring(0, name.length() - 4));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Converts a total position into a section index and an offset inside it. With lengths of
     * 600000 each, 700000 gives section 1 at 100000; a position exactly at a section end, such as
     * 600000, stays in the earlier section at offset 600000.
     */
    private Pair<Integer, Integer> getLocationFromMillis(int millis) {
        int mp3Index = 0;
        for (int i = 0; i < sectionDurations.size(); i++) {
            long sectionDuration = sectionDurations.get(i);
            if (millis <= sectionDuration) {
                mp3Index = i;
                break;
            } else {
                millis -= sectionDuration;
            }
        }
        int positionInMp3 = millis;
        return new Pair<>(mp3Index, positionInMp3);
    }

    /**
     * Inverse of getLocationFromMillis: adds the lengths before mp3 to position, so section 1 at
     * 100000 gives 700000. The local duration is only a running sum and hides the field of the
     * same name.
     */
    private int getMillisFromLocation(int mp3, int position) {
        int duration = 0;
        for (int i = 0; i < mp3; i++) {
            duration += sectionDurations.get(i);
        }
        duration += position;
        return duration;
    }
}
