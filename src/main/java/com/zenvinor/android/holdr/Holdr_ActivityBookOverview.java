/*
 * Gathers the views of the book overview layout into public fields during construction, covering
 * its collapsing app bar, header texts and images, a list and a tooltip frame. Lookups run once
 * against the root view given to the constructor, which should be inflated from LAYOUT. An absent
 * id leaves a cast field null, and a view of the wrong class throws ClassCastException.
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

public class Holdr_ActivityBookOverview extends Holdr {

  /**
   * Resource id of the layout whose ids the constructor looks up; callers inflate this and pass
   * its root.
   */
  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_book_overview;

  public AppBarLayout appbar;

  public CollapsingToolbarLayout collapsingToolbar;

  public RelativeLayout assetHeader;

  public ImageView blurredImage;

  public ScalingImageView assetImage;

  public TextViewWithFont title;

  public TextViewWithFont author;

  public ButtonWithFont read;

  /**
   * The audiobook view is a plain ImageView, while the same layout's read control is a
   * ButtonWithFont.
   */
  public ImageView audiobook;

  public TextViewWithFont status;

  public Toolbar toolbar;

  public RecyclerView recycler;

  public Holdr_Progress progress;

  public TooltipsFrameLayout tooltipsFrame;

  public Holdr_ActivityBookOverview(View view) {
    super(view);
    appbar = (AppBarLayout) view.findViewById(com.zenvinor.android.R.id.appbar);
    collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(com.zenvinor.android.R.id.collapsing_toolbar);
    assetHeader = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.asset_header);
    blurredImage = (ImageView) view.findViewById(com.zenvinor.android.R.id.blurredImage);
    assetImage = (ScalingImageView) view.findViewById(com.zenvinor.android.R.id.assetImage);
    title = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.title);
    author = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.author);
    read = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.read);
    audiobook = (ImageView) view.findViewById(com.zenvinor.android.R.id.audiobook);
    status = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.status);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    recycler = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.recycler);
    // Progress is wrapped in a Holdr_Progress built from the found view instead of being cast
    // directly.
    progress = new Holdr_Progress(view.findViewById(com.zenvinor.android.R.id.progress));
    tooltipsFrame = (TooltipsFrameLayout) view.findViewById(com.zenvinor.android.R.id.tooltips_frame);
  }
}
