/*
 * Binds the views of the asset bin activity layout by id when constructed, so callers reach the
 * toolbar, tabs, pager, parallax image and two tooltip frames through fields instead of repeated
 * lookups. The root view passed in should come from the LAYOUT resource. An id absent from its
 * tree leaves the matching cast field null, and a view of another class makes the cast throw
 * ClassCastException during construction.
 */
package com.zenvinor.android.holdr;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;
import com.zenvinor.android.view.ParallaxImageView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityAssetBin extends Holdr {

  /**
   * Layout resource the constructor's view is expected to be inflated from.
   */
  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_asset_bin;

  public TooltipsFrameLayout tooltipsEdit;

  public Toolbar toolbar;

  public FrameLayout tabContainer;

  public ParallaxImageView parallaxImage;

  public TabLayout tabs;

  public FrameLayout tab;

  public ViewPager pager;

  public TooltipsFrameLayout tooltipsFrame;

  public Holdr_Progress progress;

  public Holdr_ActivityAssetBin(View view) {
    super(view);
    tooltipsEdit = (TooltipsFrameLayout) view.findViewById(com.zenvinor.android.R.id.tooltips_edit);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    tabContainer = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.tab_container);
    parallaxImage = (ParallaxImageView) view.findViewById(com.zenvinor.android.R.id.parallaxImage);
    tabs = (TabLayout) view.findViewById(com.zenvinor.android.R.id.tabs);
    tab = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.tab);
    pager = (ViewPager) view.findViewById(com.zenvinor.android.R.id.pager);
    tooltipsFrame = (TooltipsFrameLayout) view.findViewById(com.zenvinor.android.R.id.tooltips_frame);
    // Unlike the other fields, progress is handed to a Holdr_Progress holder instead of being
    // cast.
    progress = new Holdr_Progress(view.findViewById(com.zenvinor.android.R.id.progress));
  }
}
