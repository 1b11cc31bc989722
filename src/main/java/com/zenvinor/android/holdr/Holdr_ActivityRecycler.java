/*
 * Holds the list and progress views of the recycler layout; the progress part is wrapped in its
 * own Holdr_Progress holder, built from the sub-view found by R.id.progress.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.activity_recycler
 */
public class Holdr_ActivityRecycler extends Holdr {
    public static final int LAYOUT = R.layout.activity_recycler;

    public RecyclerView recycler;
    public Holdr_Progress progress;

    public Holdr_ActivityRecycler(View view) {
        super(view);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
    }
}
