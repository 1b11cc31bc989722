/*
 * Supplies the audio location for try-the-app assets from TryTheAppUtils by overriding the
 * inherited getContentLocation, and reports the outcome to the inherited presenter.
 */
package com.zenvinor.android.ui.audiobook.player.trytheapp;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.player.AudioInteractorImpl;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ThreadUtils;
import com.zenvinor.android.util.TryTheAppUtils;

import java.io.IOException;

public class TryAudioInteractorImpl extends AudioInteractorImpl {

  private Context context;
  private Gson gson;
  

  public TryAudioInteractorImpl(Context context, Gson gson, ZenvinorApi api, Datastore store) {
    super(api, store);
    this.context = context;
    this.gson = gson;
  }

  @Override public void getContentLocation(final AssetDetailViewModel assetModel) {

    try {
      // The fetch runs synchronously on the calling thread, using the asset id with this context
      // and Gson.
      AssetLocationResponse response = TryTheAppUtils.fetchAudioVideoLocation(assetModel.id, context, gson);
      // Success is delivered on the main thread 250 ms later, wrapped as an OfflineAssetModel
      // holding the response's mp3 value.
      ThreadUtils.postOnMainThreadDelayed(() -> presenter.onAudioBookLoaded(new OfflineAssetModel(assetModel, response.mp3)), 250L);
    } catch (IOException exception) {
      // Failures are reported at once on the calling thread, not posted like success.
      presenter.onError(exception);
    }
  }

}
