/*
 * Receives the finished list of asset view models from the presenter.
 */
package com.zenvinor.android.ui.recents;

import com.zenvinor.android.ui.common.recycler.AssetViewModel;

import java.util.List;

public interface RecentsView {
    void populateList(List<AssetViewModel> assets);
}
