/*
 * Pairs a row's data with a ManageSetViewType, so an adapter can ask for the row's integer view
 * type; the data goes to BaseAdapterViewModel.
 */
package com.zenvinor.android.ui.mylearning.manage.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class ManageSetViewModel<D> extends BaseAdapterViewModel {

    private ManageSetViewType type;

    public ManageSetViewModel(D data, ManageSetViewType type) {
        super(data);
        this.type = type;
    }

    public int getViewType() {
        return type.getViewType();
    }
}
