/*
 * Resolves the home activity layout's views into public fields in its constructor. These cover the
 * coordinator and app bar with toolbar, parallax image, tabs and pager, a trial subscribe banner,
 * a tooltip frame, and an onboarding overlay with its progress indicators. Each field comes from
 * one findViewById on the given root, cast to its type. A missing id therefore leaves the field
 * null, and a wrong view class throws ClassCastException.
 */
package com.zenvinor.android.holdr;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;
import com.zenvinor.android.view.ParallaxImageView;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ActivityHome extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_home;

  /**
   * Typed CoordinatorLayout, so the view under main_content must be that class for the cast to
   * succeed.
   */
  public CoordinatorLayout mainContent;

  public AppBarLayout appbar;

  public Toolbar toolbar;

  public ParallaxImageView parallaxImage;

  public TabLayout tabs;

  public ViewPager pager;

  public RelativeLayout homeTrialSubscribeContainer;

  public ImageView homeTrialSubscribeArrow;

  public TooltipsFrameLayout tooltipsFrame;

  public RelativeLayout onboarding;

  public RelativeLayout buttonBar;

  public TextViewWithFont onboardingPersonalizingDone;

  public ImageView zenvinorLogo;

  public TextViewWithFont onboardingPersonalizingText;

  /**
   * Unlike the other holders here with a progress field, this one is a plain ProgressBar cast
   * directly, not a Holdr_Progress wrapper, so callers use ProgressBar methods on it.
   */
  public ProgressBar progress;

  /**
   * A separate ImageView under progress_done, looked up independently of the progress bar.
   */
  public ImageView progressDone;

  public Holdr_ActivityHome(View view) {
    super(view);
    mainContent = (CoordinatorLayout) view.findViewById(com.zenvinor.android.R.id.main_content);
    // R.id.appbar comes through the import and is the same id as
    // com.zenvinor.android.R.id.appbar.
    this.appbar = (AppBarLayout) view.findViewById(R.id.appbar);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    parallaxImage = (ParallaxImageView) view.findViewById(com.zenvinor.android.R.id.parallaxImage);
    tabs = (TabLayout) view.findViewById(com.zenvinor.android.R.id.tabs);
    pager = (ViewPager) view.findViewById(com.zenvinor.android.R.id.pager);
    homeTrialSubscribeContainer = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.home_trial_subscribe_container);
    homeTrialSubscribeArrow = (ImageView) view.findViewById(com.zenvinor.android.R.id.home_trial_subscribe_arrow);
    tooltipsFrame = (TooltipsFrameLayout) view.findViewById(com.zenvinor.android.R.id.tooltips_frame);
    onboarding = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.onboarding);
    // The buttonBar id is camel-cased, unlike most ids around it, so the layout must use that
    // exact spelling.
    buttonBar = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.buttonBar);
    onboardingPersonalizingDone = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_personalizing_done);
    zenvinorLogo = (ImageView) view.findViewById(com.zenvinor.android.R.id.zenvinor_logo);
    onboardingPersonalizingText = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_personalizing_text);
    progress = (ProgressBar) view.findViewById(com.zenvinor.android.R.id.progress);
    progressDone = (ImageView) view.findViewById(com.zenvinor.android.R.id.progress_done);
  }
}
