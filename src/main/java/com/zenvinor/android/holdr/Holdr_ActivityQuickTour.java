/*
 * Binds the quick tour layout's views once in the constructor: a parent container, a button bar
 * with sign-in and try texts, a parallax image, a pager, a toolbar, a sign-in frame and a progress
 * wrapper. Each lookup runs against the given root view, so ids missing from it leave the cast
 * fields null.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvinor.android.view.PagingControlViewPager;
import com.zenvinor.android.view.ParallaxImageView;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ActivityQuickTour extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_quick_tour;

  public RelativeLayout parent;

  public RelativeLayout buttonBar;

  public TextViewWithFont signIn;

  public TextViewWithFont tryApp;

  public ParallaxImageView parallaxImage;

  /**
   * Typed as PagingControlViewPager, so the view under the pager id must be that class or the cast
   * fails.
   */
  public PagingControlViewPager pager;

  public Toolbar toolbar;

  public FrameLayout signInFrame;

  public Holdr_Progress progress;

  public Holdr_ActivityQuickTour(View view) {
    super(view);
    parent = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.parent);
    buttonBar = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.buttonBar);
    signIn = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.signIn);
    tryApp = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.tryApp);
    parallaxImage = (ParallaxImageView) view.findViewById(com.zenvinor.android.R.id.parallaxImage);
    pager = (PagingControlViewPager) view.findViewById(com.zenvinor.android.R.id.pager);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    signInFrame = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.signInFrame);
    // Progress goes through a Holdr_Progress wrapper built from the found view.
    progress = new Holdr_Progress(view.findViewById(com.zenvinor.android.R.id.progress));
  }
}
