/*
 * Adapts VideoPlayerModule.providesPresenter to Dagger's Factory interface. Each get() reads the
 * datastore, then asks the interactor provider for an interactor, then asks for the view, and lets
 * the module pick the presenter type by the try-the-app flag. Because the interactor is requested
 * inside get(), each presenter receives its own interactor when the interactor provider is
 * unscoped, as it is in DaggerVideoPlayerComponent.
 */
package com.zenvinor.android.di.video.player;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.video.player.VideoPlayerInteractor;
import com.zenvinor.android.ui.video.player.VideoPlayerPresenter;
import com.zenvinor.android.ui.video.player.VideoPlayerView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerModule_ProvidesPresenterFactory
    implements Factory<VideoPlayerPresenter> {
  private final VideoPlayerModule module;
  private final Provider<Datastore> storeProvider;
  private final Provider<VideoPlayerInteractor> interactorProvider;
  private final Provider<VideoPlayerView> viewProvider;

  public VideoPlayerModule_ProvidesPresenterFactory(
      VideoPlayerModule module,
      Provider<Datastore> storeProvider,
      Provider<VideoPlayerInteractor> interactorProvider,
      Provider<VideoPlayerView> viewProvider) {
    // Asserts apply only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public VideoPlayerPresenter get() {
    VideoPlayerPresenter provided =
        module.providesPresenter(storeProvider.get(), interactorProvider.get(), viewProvider.get());
    // Rejects a null presenter so the error surfaces at injection time rather than in the
    // fragment.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VideoPlayerPresenter> create(
      VideoPlayerModule module,
      Provider<Datastore> storeProvider,
      Provider<VideoPlayerInteractor> interactorProvider,
      Provider<VideoPlayerView> viewProvider) {
    return new VideoPlayerModule_ProvidesPresenterFactory(module, storeProvider, interactorProvider,
        viewProvider);
  }
}
