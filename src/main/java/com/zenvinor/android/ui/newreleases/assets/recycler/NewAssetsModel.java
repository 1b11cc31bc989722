/*
 * Pairs an item with the NewAssetsType that picks its row layout, so the adapter can read the type
 * for each position.
 */
package com.zenvinor.android.ui.newreleases.assets.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class NewAssetsModel<T> extends BaseAdapterViewModel<T> {

    public NewAssetsModel(T item, NewAssetsType viewType) {
        super(item);
        this.viewType = viewType;
    }

    public NewAssetsType viewType;
}
