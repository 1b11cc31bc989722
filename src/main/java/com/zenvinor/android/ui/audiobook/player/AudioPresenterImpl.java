/*
 * Relays between AudioView and AudioInteractor: location requests go to the interactor, and its
 * load or error callbacks are passed straight on to the view.
 */
package com.zenvinor.android.ui.audiobook.player;

import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

public class AudioPresenterImpl implements AudioPresenter {

  AudioInteractor interactor;
  AudioView view;

  public AudioPresenterImpl(AudioView view, AudioInteractor interactor) {
    this.interactor = interactor;
    this.view = view;
    // Registers this presenter with the interactor so its results can call back; a null interactor
    // throws here.
    this.interactor.setPresenter(this);
  }

  @Override
  public void getContentLocation(AssetDetailViewModel assetModel) {
    interactor.getContentLocation(assetModel);
  }

  @Override
  public void onAudioBookLoaded(OfflineAssetModel offlineAssetModel) {
    view.onAudioBookLoaded(offlineAssetModel);
  }

  @Override
  public void onError(Throwable throwable) {
    view.onError(throwable);
  }

  @Override
  public void setView(AudioView view) {

  }
}
