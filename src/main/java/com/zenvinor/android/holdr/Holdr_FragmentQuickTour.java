/*
 * Caches the four views of fragment_quick_tour at construction, so a page can fill in its image,
 * title and body and reach the indicator row without further lookups.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Typed references for one quick tour page: its image, title, body and the row of page dots.
 */
public class Holdr_FragmentQuickTour extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.fragment_quick_tour;

  public ImageView image;

  public TextViewWithFont title;

  public TextViewWithFont body;

  public LinearLayout pageIndicator;

  public Holdr_FragmentQuickTour(View view) {
    super(view);
    image = (ImageView) view.findViewById(com.zenvinor.android.R.id.image);
    title = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.title);
    body = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.body);
    // The indicator is held only as its LinearLayout container, so the individual dots are that
    // container's children rather than fields here.
    pageIndicator = (LinearLayout) view.findViewById(com.zenvinor.android.R.id.page_indicator);
  }
}
