/*
 * Shows a featured asset card that fills its parent's width and wraps its height. Rendering of the
 * asset is delegated to the holder's assetItem view. setContent also wires a clear button that,
 * when tapped, sends the FEATURED_CLEAR action as an in-process local broadcast.
 */
package com.zenvinor.android.ui.common.views;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.holdr.Holdr_ViewFeaturedItem;
import com.zenvinor.android.ui.common.ViewHolderView;
import com.zenvinor.android.util.UiUtils;

public class FeaturedItemView extends FrameLayout implements ViewHolderView<Asset> {
  Holdr_ViewFeaturedItem holdr;

  public FeaturedItemView(Context context) {
    this(context, null);
  }

  public FeaturedItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FeaturedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflate(context, R.layout.view_featured_item, this);
    // The width matches the parent and the height wraps content, given as RelativeLayout params
    // before the holder binds its children.
    setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT));
    holdr = new Holdr_ViewFeaturedItem(this);
  }

  @Override public void setContent(Asset data) {
    holdr.assetItem.setContent(data);
    // Reapplied on each bind; setOnClickListener replaces any earlier listener, so repeated binds
    // do not stack clicks.
    UiUtils.addTouchDelegate(holdr.clear);
    holdr.clear.setOnClickListener(v -> {
      // The intent carries only the action, no asset data.
      LocalBroadcastManager.getInstance(getContext())
          .sendBroadcast(new Intent("com.zenvinor.android.FEATURED_CLEAR"));
    });
  }
}
