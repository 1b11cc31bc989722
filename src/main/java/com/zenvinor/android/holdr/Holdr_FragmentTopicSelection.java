/*
 * Caches the views of fragment_topic_selection in public fields, looked up once in the constructor
 * against the inflated root. They are a parent layout and toolbar, a CancelEditText search field,
 * a scroll view, the custom TopicSelectionLayout, a search graphic panel with its image and
 * message, three ButtonWithFont buttons and a ProgressBar.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenvinor.android.ui.onboarding.view.TopicSelectionLayout;
import com.zenvinor.android.view.CancelEditText;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.ButtonWithFont;
import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Typed references for the topic picker: toolbar, search field, topic container, the search
 * placeholder graphic, the three buttons and the progress bar.
 */
public class Holdr_FragmentTopicSelection extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.fragment_topic_selection;

  public RelativeLayout parentLayout;

  public Toolbar toolbar;

  public CancelEditText searchField;

  /**
   * The scroll view and the topic container are separate fields, so scrolling and filling in
   * topics are done on different objects.
   */
  public ScrollView scrollView;

  public TopicSelectionLayout onboardingTopicsContainer;

  /**
   * The search graphic is a LinearLayout group. Its image and message are also held directly, so
   * each can be changed without searching the group.
   */
  public LinearLayout onboardingTopicsSearchGraphic;

  public ImageView onboardingTopicSearchGraphicImage;

  public TextViewWithFont onboardingTopicsSearchMessage;

  public ButtonWithFont onboardingTopicsViewMore;

  /**
   * onboardingTopicsDone and onboardingTopicsSearchDone are separate buttons with separate ids;
   * the holder does not decide which one is shown.
   */
  public ButtonWithFont onboardingTopicsDone;

  public ButtonWithFont onboardingTopicsSearchDone;

  public ProgressBar progress;

  public Holdr_FragmentTopicSelection(View view) {
    super(view);
    parentLayout = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.parent_layout);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    // The search field is a CancelEditText, so the cast requires that class at this id in the
    // layout.
    searchField = (CancelEditText) view.findViewById(com.zenvinor.android.R.id.search_field);
    scrollView = (ScrollView) view.findViewById(com.zenvinor.android.R.id.scroll_view);
    onboardingTopicsContainer = (TopicSelectionLayout) view.findViewById(com.zenvinor.android.R.id.onboarding_topics_container);
    onboardingTopicsSearchGraphic = (LinearLayout) view.findViewById(com.zenvinor.android.R.id.onboarding_topics_search_graphic);
    onboardingTopicSearchGraphicImage = (ImageView) view.findViewById(com.zenvinor.android.R.id.onboarding_topic_search_graphic_image);
    onboardingTopicsSearchMessage = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_topics_search_message);
    onboardingTopicsViewMore = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_topics_view_more);
    onboardingTopicsDone = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_topics_done);
    onboardingTopicsSearchDone = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.onboarding_topics_search_done);
    progress = (ProgressBar) view.findViewById(com.zenvinor.android.R.id.progress);
  }
}
