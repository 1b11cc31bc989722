package com.zenvinor.android.ui.common.recycler;

/**
 * Allows us to have two different view type in the same recycler on a {@link android.support.v7.widget.GridLayoutManager}
 * @param <D>
 */
public class AssetViewModel<D> extends BaseAdapterViewModel {

    /**
     * Decides how this item is drawn; getViewType turns it into the adapter's int view type.
     */
    public AssetViewType viewType;

    public AssetViewModel(D data, AssetViewType viewType) {
        super(data);
        this.viewType = viewType;
    }
}
