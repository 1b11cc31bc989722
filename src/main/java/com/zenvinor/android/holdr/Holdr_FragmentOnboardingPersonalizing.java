/*
 * Binds the views of fragment_onboarding_personalizing to public fields in one pass of
 * findViewById calls at construction. R is referenced by its full package name because the file
 * imports no R class.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Typed references for LAYOUT's button bar, logo, message text and the two progress views. The
 * same ids are read by Holdr_ActivityHome from its included onboarding view.
 */
public class Holdr_FragmentOnboardingPersonalizing extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.fragment_onboarding_personalizing;

  public RelativeLayout buttonBar;

  public TextViewWithFont onboardingPersonalizingDone;

  public ImageView zenvinorLogo;

  public TextViewWithFont onboardingPersonalizingText;

  /**
   * progress is the ProgressBar and progressDone is a separate ImageView; the holder keeps no link
   * between them, so each one's state is set on its own field.
   */
  public ProgressBar progress;

  public ImageView progressDone;

  public Holdr_FragmentOnboardingPersonalizing(View view) {
    super(view);
    // A missing id leaves its field null rather than failing here; the cast only throws when a
    // found view has another type.
    buttonBar = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.buttonBar);
    onboardingPersonalizingDone = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_personalizing_done);
    zenvinorLogo = (ImageView) view.findViewById(com.zenvinor.android.R.id.zenvinor_logo);
    onboardingPersonalizingText = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_personalizing_text);
    progress = (ProgressBar) view.findViewById(com.zenvinor.android.R.id.progress);
    progressDone = (ImageView) view.findViewById(com.zenvinor.android.R.id.progress_done);
  }
}
