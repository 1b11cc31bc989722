/*
 * Exposes the FrameLayout under fragment_container in the onboarding layout, looked up once when
 * the holder is built from that layout's root view.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.FrameLayout;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityOnboarding extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_onboarding;

  public FrameLayout fragmentContainer;

  public Holdr_ActivityOnboarding(View view) {
    super(view);
    fragmentContainer = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.fragment_container);
  }
}
