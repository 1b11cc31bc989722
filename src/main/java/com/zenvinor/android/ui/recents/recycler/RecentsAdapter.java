/*
 * Binds recent assets to rows. AssetAdapter keeps the list, and each row is a new
 * SingleAssetCollectionView wrapped in a RecentsViewHolder.
 */
package com.zenvinor.android.ui.recents.recycler;

import android.view.ViewGroup;

import com.zenvinor.android.ui.common.recycler.AssetAdapter;
import com.zenvinor.android.ui.common.recycler.AssetViewModel;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;

import java.util.List;

public class RecentsAdapter extends AssetAdapter<RecentsViewHolder, AssetViewModel>{

  public RecentsAdapter(List<AssetViewModel> data) {
    super(data);
  }

  @Override
  public RecentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored, so every row uses the same view class.
    return new RecentsViewHolder(new SingleAssetCollectionView(parent.getContext()));
  }

}
