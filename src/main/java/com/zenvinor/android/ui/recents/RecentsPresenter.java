/*
 * The contract between the view and the interactor: fetchCollection starts a load, and
 * populateList carries its result to the view.
 */
package com.zenvinor.android.ui.recents;

import com.zenvinor.android.ui.common.mvp.BasePresenter;
import com.zenvinor.android.ui.common.recycler.AssetViewModel;

import java.util.List;

public interface RecentsPresenter extends BasePresenter<RecentsView>{
    void fetchCollection();

    void populateList(List<AssetViewModel> assets);
}
