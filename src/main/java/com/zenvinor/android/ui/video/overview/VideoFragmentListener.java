/*
 * Callbacks for reporting that video playback started and that full screen was entered or left.
 */
package com.zenvinor.android.ui.video.overview;

public interface VideoFragmentListener {

    public void onVideoPlayed();

    public void onFullScreenPressed();

    public void onFullScreenClosed();
}
