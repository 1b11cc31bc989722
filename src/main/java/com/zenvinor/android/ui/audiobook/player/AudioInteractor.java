/*
 * Contract for fetching an asset's content location, with the result reported to an
 * AudioPresenter.
 */
package com.zenvinor.android.ui.audiobook.player;

import com.zenvinor.android.ui.common.mvp.BaseInteractor;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

public interface AudioInteractor extends BaseInteractor<AudioPresenter> {
    void getContentLocation(AssetDetailViewModel assetDetailViewModel);
}
