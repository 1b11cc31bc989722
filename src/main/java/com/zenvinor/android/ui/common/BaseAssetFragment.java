package com.zenvinor.android.ui.common;

import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

/**
 * Base fragment used by AssetDetail details to marshal data from a view model.
 */
public abstract class BaseAssetFragment extends BaseFragment {

    /**
     * Called when details have finished loading.
     *
     * @param model the details model
     */
    public abstract void onDetailsLoaded(AssetDetailViewModel model);
}
