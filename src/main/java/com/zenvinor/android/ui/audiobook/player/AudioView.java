package com.zenvinor.android.ui.audiobook.player;

import com.zenvinor.android.persistence.offline.OfflineAssetModel;

public interface AudioView {

  /**
   * Called with the audiobook once its location has been loaded.
   */
  void onAudioBookLoaded(OfflineAssetModel offlineAssetModel);

  /**
   * Called when the audiobook's location could not be loaded.
   */
  void onError(Throwable throwable);
}
