/*
 * Wraps one adapter item with the SetContentViewType the adapter uses to choose a holder;
 * getViewType reports that enum's integer code.
 */
package com.zenvinor.android.ui.mylearning.contents.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class SetContentViewModel<D> extends BaseAdapterViewModel {
    private SetContentViewType viewType;

    public SetContentViewModel(D data, SetContentViewType viewType) {
        super(data);
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType.getViewType();
    }
}
