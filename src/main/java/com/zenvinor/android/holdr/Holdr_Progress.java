package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ProgressBar;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.progress
 */
public class Holdr_Progress extends Holdr {
    public static final int LAYOUT = R.layout.progress;

    public View progress;
    public ProgressBar progressIndicator;

    public Holdr_Progress(View view) {
        super(view);
        progress = view.findViewById(R.id.progress);
        progressIndicator = (ProgressBar) view.findViewById(R.id.progress_indicator);
    }
}
