/*
 * Callbacks for audio playback starting and full-screen mode opening or closing.
 */
package com.zenvinor.android.ui.audiobook.overview;

public interface  AudioFragmentListener {
    void onAudioPlayed();
    void onFullScreenPressed();
    void onFullScreenClosed();
}
