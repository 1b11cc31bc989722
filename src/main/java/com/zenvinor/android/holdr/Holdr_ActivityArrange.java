/*
 * Looks up the recycler and progress views of the arrange activity layout once, in the
 * constructor, and keeps them in public fields for callers.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityArrange extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_arrange;

  public RecyclerView recycler;

  public Holdr_Progress progress;

  public Holdr_ActivityArrange(View view) {
    super(view);
    recycler = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.recycler);
    // The progress view is passed to a new Holdr_Progress rather than cast.
    progress = new Holdr_Progress(view.findViewById(com.zenvinor.android.R.id.progress));
  }
}
