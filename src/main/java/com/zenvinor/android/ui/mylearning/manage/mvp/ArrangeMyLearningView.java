/*
 * Callbacks the arrange presenter drives: loading state, child-set row models, and network or
 * other errors.
 */
package com.zenvinor.android.ui.mylearning.manage.mvp;

import com.zenvinor.android.ui.mylearning.manage.recycler.ManageSetViewModel;

import java.util.List;

public interface ArrangeMyLearningView {

    void onRootSetsReceived(List<ManageSetViewModel> viewModels);

    void onSetsLoading();
    void onNetworkError();
    void onError(String error);
}
