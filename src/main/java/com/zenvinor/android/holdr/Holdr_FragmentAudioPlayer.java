/*
 * Binds the audio player fragment: a plain header view and two overlay sections, player and speed,
 * each wrapped in its own nested holder built from the sub-view with the matching id.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.fragment_audio_player
 */
public class Holdr_FragmentAudioPlayer extends Holdr {
    public static final int LAYOUT = R.layout.fragment_audio_player;

    public View header;
    public Holdr_PlayerOverlay playerOverlay;
    public Holdr_SpeedOverlay speedOverlay;

    public Holdr_FragmentAudioPlayer(View view) {
        super(view);
        header = view.findViewById(R.id.header);
        playerOverlay = new Holdr_PlayerOverlay(view.findViewById(R.id.player_overlay));
        speedOverlay = new Holdr_SpeedOverlay(view.findViewById(R.id.speed_overlay));
    }
}
