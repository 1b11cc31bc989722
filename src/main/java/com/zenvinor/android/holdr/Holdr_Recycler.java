package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.recycler
 */
public class Holdr_Recycler extends Holdr {
    public static final int LAYOUT = R.layout.recycler;

    public RecyclerView recycler;

    public Holdr_Recycler(View view) {
        super(view);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
    }
}
