/*
 * Binds the course overview layout's views to public fields in one pass at construction, including
 * the collapsing app bar, the header images and texts, a begin button, a list and a tooltip frame.
 * The root passed in should come from LAYOUT. A missing id yields a null cast field, and a view of
 * a different class makes construction throw ClassCastException.
 */
package com.zenvinor.android.holdr;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;
import com.zenvinor.android.view.ScalingImageView;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.ButtonWithFont;
import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ActivityCourseOverview extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_course_overview;

  public AppBarLayout appbar;

  public CollapsingToolbarLayout collapsingToolbar;

  public RelativeLayout assetHeader;

  public ImageView blurredImage;

  public ScalingImageView assetImage;

  public TextViewWithFont title;

  public TextViewWithFont author;

  /**
   * Here the call-to-action sits under the begin id and is typed ButtonWithFont, so the layout's
   * view under that id must be that class.
   */
  public ButtonWithFont begin;

  public TextViewWithFont status;

  public Toolbar toolbar;

  public RecyclerView recycler;

  public Holdr_Progress progress;

  public TooltipsFrameLayout tooltipsFrame;

  /**
   * Each lookup searches the whole tree under view, so how these ids are nested in the layout does
   * not affect the lookups.
   */
  public Holdr_ActivityCourseOverview(View view) {
    super(view);
    appbar = (AppBarLayout) view.findViewById(com.zenvinor.android.R.id.appbar);
    collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(com.zenvinor.android.R.id.collapsing_toolbar);
    assetHeader = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.asset_header);
    blurredImage = (ImageView) view.findViewById(com.zenvinor.android.R.id.blurredImage);
    assetImage = (ScalingImageView) view.findViewById(com.zenvinor.android.R.id.assetImage);
    title = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.title);
    author = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.author);
    begin = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.begin);
    status = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.status);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    recycler = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.recycler);
    // Progress is not cast but handed to a new Holdr_Progress built around the found view.
    progress = new Holdr_Progress(view.findViewById(com.zenvinor.android.R.id.progress));
    tooltipsFrame = (TooltipsFrameLayout) view.findViewById(com.zenvinor.android.R.id.tooltips_frame);
  }
}
