/*
 * Holds one SingleAssetCollectionView row and forwards each Asset to it. The constructor cast
 * requires the item view to be that class, as RecentsAdapter provides.
 */
package com.zenvinor.android.ui.recents.recycler;

import android.view.View;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;

public class RecentsViewHolder extends BaseViewHolder<Asset>{

  SingleAssetCollectionView view;

  public RecentsViewHolder(View itemView) {
    super(itemView);
    view = (SingleAssetCollectionView)itemView;
  }

  @Override
  public void setContent(Asset asset) {
    view.setContent(asset);
  }
}
