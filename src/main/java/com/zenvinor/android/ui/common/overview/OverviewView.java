/*
 * Callbacks the overview screen implements to show details, progress and errors.
 */
package com.zenvinor.android.ui.common.overview;

public interface OverviewView
{
	void onError(String message);

	void onNetworkError();

	void onDetailsComplete(AssetDetailViewModel model);

    void updateUiProgress(AssetDetailViewModel model);

}
