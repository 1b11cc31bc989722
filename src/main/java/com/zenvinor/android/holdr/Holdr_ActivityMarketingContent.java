/*
 * Holds the marketing content layout's single WebView, found by id once in the constructor; the
 * cast fails if that id names another view class.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.webkit.WebView;

import me.tatarka.holdr.Holdr;

public class Holdr_ActivityMarketingContent extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_marketing_content;

  public WebView marketingcontent;

  public Holdr_ActivityMarketingContent(View view) {
    super(view);
    marketingcontent = (WebView) view.findViewById(com.zenvinor.android.R.id.marketingcontent);
  }
}
