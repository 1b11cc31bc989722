package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.player_overlay
 */
public class Holdr_PlayerOverlay extends Holdr {
    public static final int LAYOUT = R.layout.player_overlay;

    public RelativeLayout player;
    public LinearLayout controlsContainer;
    public ImageButton back;
    public ImageButton play;
    public ImageButton fwd;
    public ImageButton speed;
    public ProgressBar playerProgress;
    public LinearLayout progressContainer;
    public TextView elapsedTime;
    public SeekBar assetProgress;
    public TextView duration;

    public Holdr_PlayerOverlay(View view) {
        super(view);
        player = (RelativeLayout) view.findViewById(R.id.player);
        controlsContainer = (LinearLayout) view.findViewById(R.id.controls_container);
        back = (ImageButton) view.findViewById(R.id.back);
        play = (ImageButton) view.findViewById(R.id.play);
        fwd = (ImageButton) view.findViewById(R.id.fwd);
        speed = (ImageButton) view.findViewById(R.id.speed);
        playerProgress = (ProgressBar) view.findViewById(R.id.player_progress);
        progressContainer = (LinearLayout) view.findViewById(R.id.progress_container);
        elapsedTime = (TextView) view.findViewById(R.id.elapsed_time);
        assetProgress = (SeekBar) view.findViewById(R.id.asset_progress);
        duration = (TextView) view.findViewById(R.id.duration);
    }
}
