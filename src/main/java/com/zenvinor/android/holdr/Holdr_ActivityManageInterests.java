/*
 * Collects the manage interests layout's views in its constructor into public fields: toolbars, a
 * search bar, a coordinator and collapsing app bar, three separate lists, an empty-search panel
 * with image and texts, and a progress wrapper. Every lookup is one findViewById against the given
 * root. Fields hold null for ids the tree lacks, and a mismatched view class throws
 * ClassCastException while the holder is built.
 */
package com.zenvinor.android.holdr;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.CancelEditText;
import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ActivityManageInterests extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_manage_interests;

  /**
   * Two toolbars are kept: this one under the toolbar id and topicNavToolbar under its own id.
   */
  public Toolbar toolbar;

  public FrameLayout focusDummy;

  /**
   * CancelEditText comes from oak.viewswithfont; the view under search_bar must be that class for
   * the cast to hold.
   */
  public CancelEditText searchBar;

  public CoordinatorLayout coordinatorLayout;

  public AppBarLayout appbar;

  public CollapsingToolbarLayout expandableToolbar;

  public RecyclerView savedTopicsRecycler;

  public Toolbar topicNavToolbar;

  public FrameLayout toolbarShadowFrame;

  /**
   * Declared as a plain View, so no cast is applied and any view class under toolbar_shadow is
   * accepted.
   */
  public View toolbarShadow;

  public RecyclerView topicsTreeRecycler;

  /**
   * Topic tree and search results are distinct RecyclerViews found by separate ids, so each can
   * hold its own adapter.
   */
  public RecyclerView topicsSearchRecycler;

  public RelativeLayout manageInterestsSearchEmptyView;

  public ImageView manageInterestsSearchGraphicImage;

  public TextViewWithFont manageInterestsSearchHeader;

  public TextViewWithFont manageInterestsSearchMessage;

  public Holdr_Progress progress;

  public Holdr_ActivityManageInterests(View view) {
    super(view);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    focusDummy = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.focus_dummy);
    searchBar = (CancelEditText) view.findViewById(com.zenvinor.android.R.id.search_bar);
    coordinatorLayout = (CoordinatorLayout) view.findViewById(com.zenvinor.android.R.id.coordinator_layout);
    appbar = (AppBarLayout) view.findViewById(com.zenvinor.android.R.id.appbar);
    expandableToolbar = (CollapsingToolbarLayout) view.findViewById(com.zenvinor.android.R.id.expandable_toolbar);
    savedTopicsRecycler = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.saved_topics_recycler);
    topicNavToolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.topic_nav_toolbar);
    toolbarShadowFrame = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.toolbar_shadow_frame);
    toolbarShadow = view.findViewById(com.zenvinor.android.R.id.toolbar_shadow);
    topicsTreeRecycler = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.topics_tree_recycler);
    topicsSearchRecycler = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.topics_search_recycler);
    manageInterestsSearchEmptyView = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.manage_interests_search_empty_view);
    manageInterestsSearchGraphicImage = (ImageView) view.findViewById(com.zenvinor.android.R.id.manage_interests_search_graphic_image);
    manageInterestsSearchHeader = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.manage_interests_search_header);
    manageInterestsSearchMessage = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.manage_interests_search_message);
    // The progress view is wrapped in a Holdr_Progress instead of being cast.
    progress = new Holdr_Progress(view.findViewById(com.zenvinor.android.R.id.progress));
  }
}
