/*
 * Forwards every click it receives to the fragment's onSpeedClick, which picks the playback rate
 * from the clicked view's id.
 */
package com.zenvinor.android.ui.audiobook.player;

import android.view.View;

final class SpeedClickListener implements View.OnClickListener {
    private final AudioPlayerFragment fragment;

    SpeedClickListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onSpeedClick(view);
    }
}
