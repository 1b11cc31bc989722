/*
 * Pairs one row's data, kept by the base class, with the OverviewViewType that picks its holder.
 */
package com.zenvinor.android.ui.common.overview.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class OverviewViewModel<D> extends BaseAdapterViewModel {
    public OverviewViewType type;

    public OverviewViewModel(D data, OverviewViewType type) {
        super(data);
        this.type = type;
    }
}
