package com.zenvinor.android.ui.video.player;

import com.lanlaza.nexplayerengine.NexClosedCaption;
import com.lanlaza.nexplayerengine.NexDateRangeData;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexSessionData;

/**
 * Engine listener with no-op defaults. It turns the engine's command completions into the hooks
 * onVideoLoaded, onVideoPlaying, onVideoPaused, onVideoStopped and onSeekCompleted, and stops the
 * player at the end of the content so that onVideoStopped follows.
 */
public abstract class AbstractPlayerListener implements NexPlayer.IListener {

    /**
     * A source was opened and can be started.
     */
    public void onVideoLoaded(NexPlayer nexPlayer) {
    }

    /**
     * Playback started or resumed.
     */
    public void onVideoPlaying(NexPlayer nexPlayer) {
    }

    public void onVideoPaused(NexPlayer nexPlayer) {
    }

    public void onVideoStopped(NexPlayer nexPlayer) {
    }

    public void onSeekCompleted(NexPlayer nexPlayer, int seekPosition) {
    }

    /**
     * Failed commands are skipped here; the engine reports them through onError.
     */
    @Override
    public void onAsyncCmdComplete(NexPlayer nexPlayer, int command, int result, int param1, int param2) {
        if (result != 0) {
            return;
        }
        switch (command) {
            case NexPlayer.CMD_OPEN_LOCAL:
            case NexPlayer.CMD_OPEN_STREAMING:
                onVideoLoaded(nexPlayer);
                break;
            case NexPlayer.CMD_START_LOCAL:
            case NexPlayer.CMD_START_STREAMING:
            case NexPlayer.CMD_RESUME:
                onVideoPlaying(nexPlayer);
                break;
            case NexPlayer.CMD_PAUSE:
                onVideoPaused(nexPlayer);
                break;
            case NexPlayer.CMD_STOP:
                onVideoStopped(nexPlayer);
                break;
            case NexPlayer.CMD_SEEK:
                onSeekCompleted(nexPlayer, param1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEndOfContent(NexPlayer nexPlayer) {
        nexPlayer.stop();
    }

    @Override
    public void onTime(NexPlayer nexPlayer, int millisec) {
    }

    @Override
    public void onError(NexPlayer nexPlayer, NexPlayer.NexErrorCode errorCode) {
    }

    @Override
    public void onBufferingBegin(NexPlayer nexPlayer) {
    }

    @Override
    public void onBufferingEnd(NexPlayer nexPlayer) {
    }

    @Override
    public void onBuffering(NexPlayer nexPlayer, int progressInPercent) {
    }

    @Override
    public void onTextRenderInit(NexPlayer nexPlayer, int numTracks) {
    }

    @Override
    public void onTextRenderRender(NexPlayer nexPlayer, int trackIndex, NexClosedCaption caption) {
    }

    @Override
    public void onProgramTime(NexPlayer nexPlayer, String strTag, long offset) {
    }

    @Override
    public void onDateRangeData(NexPlayer nexPlayer, NexDateRangeData[] data) {
    }

    @Override
    public void onSessionData(NexPlayer nexPlayer, NexSessionData[] data) {
    }
}
