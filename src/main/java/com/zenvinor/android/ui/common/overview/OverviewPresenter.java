/*
 * Contract for the asset overview screen: the view asks it to load details or progress, and the
 * interactor reports results and errors back.
 */
package com.zenvinor.android.ui.common.overview;

import com.zenvinor.android.ui.common.mvp.BasePresenter;

public interface OverviewPresenter extends BasePresenter<OverviewView>
{
	void onError(String msg);

    void handleNetworkError();

	void fetchAssetDetails(AssetDetailViewModel model);

	void onDetailsComplete(AssetDetailViewModel model);

    void updateProgress(AssetDetailViewModel model);

    void updateProgressInUi(AssetDetailViewModel model);
}
