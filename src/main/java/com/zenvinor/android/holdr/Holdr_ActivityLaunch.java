/*
 * Keeps the activity_launch layout's container FrameLayout, found once by id in the constructor
 * from the root view passed in.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.FrameLayout;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityLaunch extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_launch;

  public FrameLayout container;

  public Holdr_ActivityLaunch(View view) {
    super(view);
    container = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.container);
  }
}
