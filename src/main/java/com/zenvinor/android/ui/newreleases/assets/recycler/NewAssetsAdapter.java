/*
 * Turns a list of NewAssetsModel entries into RecyclerView rows. getItemViewType reads each
 * model's NewAssetsType code, and onCreateViewHolder turns that code into a holder that wraps a
 * SingleAssetCollectionView.
 */
package com.zenvinor.android.ui.newreleases.assets.recycler;

import android.view.ViewGroup;

import com.zenvinor.android.ui.common.recycler.AssetAdapter;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.recycler.viewholders.SingleAssetViewHolder;
import com.zenvinor.android.ui.common.views.SingleAssetCollectionView;

import java.util.List;

public class NewAssetsAdapter extends AssetAdapter<BaseViewHolder, NewAssetsModel> {

    public NewAssetsAdapter(List<NewAssetsModel> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        if (viewType == NewAssetsType.ASSET.getViewType()) {
            holder = new SingleAssetViewHolder(new SingleAssetCollectionView(parent.getContext()));
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes the data list kept by AssetAdapter, and the enum's code returned
        // here is the viewType that onCreateViewHolder later receives.
        return data.get(position).viewType.getViewType();
    }
}
