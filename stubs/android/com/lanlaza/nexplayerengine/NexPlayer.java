// Stand-in for com.lanlaza.nexplayerengine.NexPlayer (NexPlayer engine): plays through android.media.MediaPlayer and hands WebVTT cues to the listener.
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NexPlayer {

    /** Player states returned by getState(). */
    public static final int STATE_NONE = 0;
    public static final int STATE_CLOSED = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_PLAY = 3;
    public static final int STATE_PAUSE = 4;

    /** Source types for open(). */
    public static final int SOURCE_LOCAL = 0;
    public static final int SOURCE_STREAMING = 1;

    /** Commands reported through IListener.onAsyncCmdComplete. */
    public static final int CMD_OPEN_LOCAL = 1;
    public static final int CMD_OPEN_STREAMING = 2;
    public static final int CMD_START_LOCAL = 3;
    public static final int CMD_START_STREAMING = 4;
    public static final int CMD_PAUSE = 5;
    public static final int CMD_RESUME = 6;
    public static final int CMD_STOP = 7;
    public static final int CMD_SEEK = 8;

    /** Milliseconds between onTime reports while playing. */
    private static final int TIME_INTERVAL = 500;

    public enum NexErrorCode {
        ERROR_NETWORK_PROTOCOL,
        ERROR_GENERAL
    }

    /**
     * Engine callbacks. onAsyncCmdComplete reports a finished command (CMD_*), result 0 meaning
     * success; onEndOfContent reports that playback reached the end.
     */
    public interface IListener {
        void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2);

        void onEndOfContent(NexPlayer mp);

        void onTime(NexPlayer mp, int millisec);

        void onError(NexPlayer mp, NexErrorCode errorCode);

        void onBufferingBegin(NexPlayer mp);

        void onBufferingEnd(NexPlayer mp);

        void onBuffering(NexPlayer mp, int progressInPercent);

        void onTextRenderInit(NexPlayer mp, int numTracks);

        void onTextRenderRender(NexPlayer mp, int trackIndex, NexClosedCaption caption);

        void onProgramTime(NexPlayer mp, String strTag, long offset);

        void onDateRangeData(NexPlayer mp, NexDateRangeData[] data);

        void onSessionData(NexPlayer mp, NexSessionData[] data);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> headers = new HashMap<>();
    private Context context;
    private IListener listener;
    private MediaPlayer mediaPlayer;
    private int state = STATE_NONE;
    private boolean streaming;
    private boolean reportSeek;
    private float speed = 1f;
    private SurfaceHolder display;
    NexVideoRenderer renderer;
    private List<WebVttCues.Cue> cues;
    private int shownCue = -1;
    private int openCount;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_PLAY && mediaPlayer != null) {
                reportTime(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, TIME_INTERVAL);
            }
        }
    };

    public NexPlayer() {
    }

    /**
     * The factory is ignored in this stub, because playback always goes through
     * android.media.MediaPlayer and needs no decoder or renderer set-up.
     */
    public void setNexALFactory(NexALFactory factory) {
    }

    /**
     * logLevel is ignored in this stub.
     */
    public void init(Context context, int logLevel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        state = STATE_CLOSED;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Adds one "Name: value" header that is sent with every later streaming request.
     */
    public void addHTTPHeaderFields(String field) {
        int colon = field.indexOf(':');
        if (colon > 0) {
            headers.put(field.substring(0, colon).trim(), field.substring(colon + 1).trim());
        }
    }

    /**
     * Opens a local file (SOURCE_LOCAL) or a stream URL (SOURCE_STREAMING). Completion arrives as
     * CMD_OPEN_LOCAL or CMD_OPEN_STREAMING; a failure arrives through onError.
     */
    public void open(String path, String subtitlePath, String externalPath, int sourceType, int transportType,
                     int bufferingTime) {
        // subtitlePath, externalPath, transportType and bufferingTime are ignored in this stub.
        // Captions come only from the WebVTT cues that WebVttCues loads for a streaming path, and
        // buffering is left to MediaPlayer.
        releaseMediaPlayer();
        streaming = sourceType == SOURCE_STREAMING;
        final int openId = ++openCount;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(m -> {
            if (m != mediaPlayer) return;
            state = STATE_STOP;
            if (renderer != null) renderer.onVideoSize(m.getVideoWidth(), m.getVideoHeight());
            reportCommand(streaming ? CMD_OPEN_STREAMING : CMD_OPEN_LOCAL, 0);
        });
        mp.setOnCompletionListener(m -> {
            if (m != mediaPlayer) return;
            handler.removeCallbacks(ticker);
            if (listener != null) listener.onEndOfContent(this);
        });
        mp.setOnErrorListener((m, what, extra) -> {
            if (m == mediaPlayer) reportError(what == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                    || extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT);
            return true;
        });
        mp.setOnSeekCompleteListener(m -> {
            if (m != mediaPlayer) return;
            int position = m.getCurrentPosition();
            reportTime(position);
            if (reportSeek) {
                reportSeek = false;
                reportCommand(CMD_SEEK, position);
            }
        });
        mp.setOnInfoListener((m, what, extra) -> {
            if (listener != null && m == mediaPlayer) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) listener.onBufferingBegin(this);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) listener.onBufferingEnd(this);
            }
            return false;
        });
        mp.setOnBufferingUpdateListener((m, percent) -> {
            if (listener != null && m == mediaPlayer) listener.onBuffering(this, percent);
        });
        mp.setOnVideoSizeChangedListener((m, width, height) -> {
            if (renderer != null && m == mediaPlayer) renderer.onVideoSize(width, height);
        });
        if (display != null) {
            mp.setDisplay(display);
        }
        try {
            if (streaming) {
                mp.setDataSource(context, Uri.parse(path), new HashMap<>(headers));
            } else {
                mp.setDataSource(path);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            reportError(streaming);
            return;
        }
        if (streaming) {
            final Map<String, String> requestHeaders = new HashMap<>(headers);
            new Thread(() -> {
                List<WebVttCues.Cue> loaded = WebVttCues.loadForStream(path, requestHeaders);
                if (!loaded.isEmpty()) {
                    handler.post(() -> {
                        if (openId != openCount || mediaPlayer == null) return;
                        cues = loaded;
                        shownCue = -1;
                        if (listener != null) listener.onTextRenderInit(this, 1);
                    });
                }
            }, "NexPlayer-captions").start();
        }
    }

    /**
     * Starts an opened source at the given position. Completion arrives as CMD_START_LOCAL or
     * CMD_START_STREAMING.
     */
    public void start(int millisec) {
        if (mediaPlayer == null || state == STATE_CLOSED || state == STATE_NONE) return;
        if (millisec > 0) {
            reportSeek = false;
            mediaPlayer.seekTo(millisec);
        }
        mediaPlayer.start();
        applySpeed();
        state = STATE_PLAY;
        reportCommand(streaming ? CMD_START_STREAMING : CMD_START_LOCAL, 0);
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void pause() {
        if (state != STATE_PLAY) return;
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(ticker);
        reportCommand(CMD_PAUSE, 0);
    }

    public void resume() {
        if (state != STATE_PAUSE) return;
        mediaPlayer.start();
        applySpeed();
        state = STATE_PLAY;
        reportCommand(CMD_RESUME, 0);
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    /**
     * Stops playback; the source stays open and can be started again. Completion arrives as
     * CMD_STOP.
     */
    public void stop() {
        if (state != STATE_PLAY && state != STATE_PAUSE) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        state = STATE_STOP;
        handler.removeCallbacks(ticker);
        reportCommand(CMD_STOP, 0);
    }

    /**
     * Seeks an opened source. Completion arrives as CMD_SEEK with the new position in param1.
     */
    public void seek(int millisec) {
        if (mediaPlayer == null || state == STATE_CLOSED || state == STATE_NONE) return;
        reportSeek = true;
        mediaPlayer.seekTo(millisec);
    }

    /**
     * Closes the source; the player can open another one.
     */
    public void close() {
        releaseMediaPlayer();
        if (state != STATE_NONE) {
            state = STATE_CLOSED;
        }
    }

    public void release() {
        releaseMediaPlayer();
        state = STATE_NONE;
        listener = null;
    }

    /**
     * Sets the playback speed as a factor (1 is normal speed).
     */
    public void playspeedcontrol(float speed) {
        this.speed = speed;
        if (state == STATE_PLAY) {
            applySpeed();
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer == null || state == STATE_CLOSED || state == STATE_NONE) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    public NexContentInformation getContentInfo() {
        NexContentInformation info = new NexContentInformation();
        if (mediaPlayer != null && state != STATE_CLOSED && state != STATE_NONE) {
            info.mMediaDuration = mediaPlayer.getDuration();
        }
        return info;
    }

    /** Called by the renderer when its surface appears or goes away. */
    void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void applySpeed() {
        // Below API 23 the requested factor is stored but never applied, because
        // MediaPlayer.setPlaybackParams needs API 23, so playback stays at normal speed there.
        if (Build.VERSION.SDK_INT >= 23 && mediaPlayer != null) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(ticker);
        openCount++;
        cues = null;
        shownCue = -1;
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            mp.release();
        }
    }

    /**
     * Every command completes with result 0 in this stub, reported from within the calling method.
     * A failed open or a playback error reaches the listener only through onError, never as a
     * nonzero result.
     */
    private void reportCommand(int command, int param1) {
        if (listener != null) {
            listener.onAsyncCmdComplete(this, command, 0, param1, 0);
        }
    }

    private void reportError(boolean network) {
        handler.removeCallbacks(ticker);
        if (listener != null) {
            listener.onError(this, network ? NexErrorCode.ERROR_NETWORK_PROTOCOL : NexErrorCode.ERROR_GENERAL);
        }
    }

    /**
     * Reports the position and hands over the caption cue that covers it: a new cue when one
     * begins, an empty caption when the shown one ends.
     */
    private void reportTime(int position) {
        if (listener == null) return;
        listener.onTime(this, position);
        if (cues == null) return;
        int index = WebVttCues.indexAt(cues, position);
        if (index != shownCue) {
            shownCue = index;
            String text = index < 0 ? "" : cues.get(index).text;
            listener.onTextRenderRender(this, 0, new NexClosedCaption(NexClosedCaption.TEXT_TYPE_WEBVTT, text));
        }
    }
}
