/*
 * Presenter contract for the audio player view: a request for an asset's content location, plus
 * callbacks for the loaded offline asset or a failure.
 */
package com.zenvinor.android.ui.audiobook.player;

import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.ui.common.mvp.BasePresenter;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

public interface AudioPresenter extends BasePresenter<AudioView>{
  void getContentLocation(AssetDetailViewModel assetModel);
  void onAudioBookLoaded(OfflineAssetModel offlineAssetModel);
  void onError(Throwable throwable);
}
