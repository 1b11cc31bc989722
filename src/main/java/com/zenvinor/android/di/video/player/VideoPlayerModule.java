/*
 * Supplies the video player screen's view, presenter and interactor, choosing between two
 * implementations of the presenter and of the interactor by the datastore's try-the-app flag. The
 * view and an offline flag are fixed at construction, and the offline flag reaches only the
 * regular presenter.
 */
package com.zenvinor.android.di.video.player;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.video.player.VideoPlayerInteractor;
import com.zenvinor.android.ui.video.player.VideoPlayerInteractorImpl;
import com.zenvinor.android.ui.video.player.VideoPlayerPresenter;
import com.zenvinor.android.ui.video.player.VideoPlayerPresenterImpl;
import com.zenvinor.android.ui.video.player.VideoPlayerView;
import com.zenvinor.android.ui.video.player.trytheapp.TryVideoPlayerInteractorImpl;
import com.zenvinor.android.ui.video.player.trytheapp.TryVideoPlayerPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class VideoPlayerModule {
  /**
   * Returned unchanged by provideView, so every presenter this module builds shares one view.
   */
  private VideoPlayerView view;
  private boolean offline;

  public VideoPlayerModule(VideoPlayerView view, boolean offline) {
    this.view = view;
    this.offline = offline;
  }

  @Provides
  public VideoPlayerPresenter providesPresenter(Datastore datastore,
                                                VideoPlayerInteractor interactor,
                                                VideoPlayerView view) {
    // In try-the-app mode the offline flag is not used; otherwise it goes to the regular
    // presenter.
    if (datastore.inTryTheAppMode()) {
      return new TryVideoPlayerPresenterImpl(view, interactor);
    }

    return new VideoPlayerPresenterImpl(view, interactor, offline);
  }

  @Provides
  public VideoPlayerView provideView() {
    return view;
  }

  @Provides
  public VideoPlayerInteractor provideInteractor(Gson gson, ZenvinorApi api,
                                                 ContentResolver resolver, Datastore datastore,
                                                 Context context) {
    // Reads the same flag as providesPresenter, so a presenter and interactor built together match
    // as long as the flag does not change between the two reads; only the try interactor takes
    // Gson.
    if (datastore.inTryTheAppMode()) {
      return new TryVideoPlayerInteractorImpl(context, gson, api, resolver, datastore);
    }

    return new VideoPlayerInteractorImpl(context, api, resolver, datastore);
  }
}
