/*
 * Binds an Asset to a featured card row. The item view must itself be a FeaturedItemView, and
 * setContent hands the asset straight to that view.
 */
package com.zenvinor.android.ui.home.home.recycler.viewholders;

import android.view.View;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.common.views.FeaturedItemView;

public class FeaturedViewHolder extends BaseViewHolder<Asset> {
    FeaturedItemView view;

    public FeaturedViewHolder(View itemView) {
        super(itemView);
        view = (FeaturedItemView) itemView;
    }

    @Override public void setContent(Asset data) {
        view.setContent(data);
    }
}
