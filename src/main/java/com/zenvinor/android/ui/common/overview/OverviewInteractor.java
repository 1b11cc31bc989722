/*
 * Work done for the presenter: fetching an asset's full details and updating its progress.
 */
package com.zenvinor.android.ui.common.overview;

import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface OverviewInteractor extends BaseInteractor<OverviewPresenter> {
    void fetchAssetDetails(AssetDetailViewModel model);
    void updateProgress(AssetDetailViewModel model);
}
