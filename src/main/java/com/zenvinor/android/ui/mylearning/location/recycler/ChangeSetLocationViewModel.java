/*
 * Pairs one row's data with a view type; getViewType gives the enum's int, which the adapter
 * returns from getItemViewType.
 */
package com.zenvinor.android.ui.mylearning.location.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class ChangeSetLocationViewModel<D> extends BaseAdapterViewModel {

    private ChangeSetLocationViewType viewType;

    public ChangeSetLocationViewModel(D data, ChangeSetLocationViewType viewType) {
        super(data);
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType.getViewType();
    }
}
