/*
 * Keeps the course player layout's toolbar and the FrameLayout found under webview_container. Each
 * is looked up once by id in the constructor from the root view passed in.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityCoursePlayer extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_course_player;

  public Toolbar toolbar;

  public FrameLayout webviewContainer;

  public Holdr_ActivityCoursePlayer(View view) {
    super(view);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    webviewContainer = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.webview_container);
  }
}
