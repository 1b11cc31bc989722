/*
 * Passes one asset straight to the SingleAssetCollectionView that serves as the row's item view.
 */
package com.zenvinor.android.ui.common.recycler.viewholders;

import android.view.View;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;

public class SingleAssetViewHolder extends BaseViewHolder<Asset> {

    SingleAssetCollectionView view;

    public SingleAssetViewHolder(View itemView) {
        super(itemView);
        // The item view must be a SingleAssetCollectionView, or this cast throws.
        view = (SingleAssetCollectionView)itemView;
    }

    @Override
    public void setContent(Asset asset) {
        view.setContent(asset);
    }
}
