/*
 * Forwards every click it receives to the fragment's onPlayerClick, which picks the player action
 * from the clicked view's id.
 */
package com.zenvinor.android.ui.audiobook.player;

import android.view.View;

final class PlayerClickListener implements View.OnClickListener {
    private final AudioPlayerFragment fragment;

    PlayerClickListener(AudioPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.onPlayerClick(view);
    }
}
