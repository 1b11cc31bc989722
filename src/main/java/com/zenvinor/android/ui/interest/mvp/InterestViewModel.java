/*
 * Pairs an item's data with an InterestViewType so that list items can be told apart; the
 * interactor only builds ASSET items.
 */
package com.zenvinor.android.ui.interest.mvp;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;
import com.zenvinor.android.ui.interest.recycler.InterestViewType;

public class InterestViewModel<D> extends BaseAdapterViewModel<D> {
    public InterestViewType viewType;

    public InterestViewModel(D data, InterestViewType viewType){
        super(data);
        this.viewType = viewType;
    }
}
