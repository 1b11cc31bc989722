/*
 * Exposes the single FrameLayout under fragment_container in the activity_fragment layout, found
 * once by id when the holder is built from that layout's root.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.FrameLayout;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityFragment extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_fragment;

  public FrameLayout fragmentContainer;

  public Holdr_ActivityFragment(View view) {
    super(view);
    fragmentContainer = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.fragment_container);
  }
}
