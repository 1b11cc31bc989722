/*
 * Pairs a My Learning row's data with its MyLearningViewType; MyLearningAdapter reads getViewType
 * to choose the holder and the inherited data to bind it.
 */
package com.zenvinor.android.ui.mylearning.recycler;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class MyLearningViewModel<D> extends BaseAdapterViewModel {

    private MyLearningViewType type;

    public MyLearningViewModel(D data, MyLearningViewType viewType) {
        super(data);
        type = viewType;
    }

    public int getViewType() {
        return type.getViewType();
    }
}
