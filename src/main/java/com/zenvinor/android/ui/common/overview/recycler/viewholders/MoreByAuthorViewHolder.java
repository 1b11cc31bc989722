/*
 * Shows a collection of assets under a "more by author" heading; the pair's second element
 * supplies the assets, and the listener handed to the collection view opens MoreByAuthorActivity
 * with the authors string from the pair's first element.
 */
package com.zenvinor.android.ui.common.overview.recycler.viewholders;

import android.support.v4.util.Pair;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.ui.authorsearch.MoreByAuthorActivity;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.views.AssetCollectionView;

import java.util.List;

public class MoreByAuthorViewHolder extends BaseViewHolder<Pair<String, List<Asset>>> {
    private AssetCollectionView itemView;

    public MoreByAuthorViewHolder(View itemView) {
        super(itemView);
        this.itemView = (AssetCollectionView) itemView;
    }

    @Override
    public void setContent(Pair<String, List<Asset>> content) {
        String authors = content.first;
        List<Asset> assets = content.second;
        itemView.setContent(assets, R.string.more_by_author, v -> {
            MoreByAuthorActivity.start(itemView.getContext(),authors);
        });
    }
}
