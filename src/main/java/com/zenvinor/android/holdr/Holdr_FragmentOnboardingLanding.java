/*
 * Holds the single start button of fragment_onboarding_landing, found once when the holder is
 * built so the fragment can reach it without another lookup.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_FragmentOnboardingLanding extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.fragment_onboarding_landing;

  public TextViewWithFont onboardingLandingStart;

  public Holdr_FragmentOnboardingLanding(View view) {
    super(view);
    onboardingLandingStart = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_landing_start);
  }
}
