/*
 * Supplies VideoPlayerView to Dagger. Each call to get() is passed on to
 * VideoPlayerModule.provideView, and a null answer becomes a NullPointerException with a fixed
 * message.
 */
package com.zenvinor.android.di.video.player;

import com.zenvinor.android.ui.video.player.VideoPlayerView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class VideoPlayerModule_ProvideViewFactory implements Factory<VideoPlayerView> {
  private final VideoPlayerModule module;

  public VideoPlayerModule_ProvideViewFactory(VideoPlayerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public VideoPlayerView get() {
    VideoPlayerView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static factory for the component. The returned Factory keeps a reference to the given module
   * and reads from it only when get() is called.
   */
  public static Factory<VideoPlayerView> create(VideoPlayerModule module) {
    return new VideoPlayerModule_ProvideViewFactory(module);
  }
}
