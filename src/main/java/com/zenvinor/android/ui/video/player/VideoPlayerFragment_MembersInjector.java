/*
 * Fills the injectable fields of a VideoPlayerFragment. It first runs the BaseFragment injector on
 * the instance, then sets presenter and store from their providers. The three dependencies are
 * passed to create or the constructor and kept for every later injectMembers call.
 */
package com.zenvinor.android.ui.video.player;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerFragment_MembersInjector implements MembersInjector<VideoPlayerFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<VideoPlayerPresenter> presenterProvider;
  private final Provider<Datastore> storeProvider;

  public VideoPlayerFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<VideoPlayerPresenter> presenterProvider,
      Provider<Datastore> storeProvider) {
    // Java asserts run only when assertions are enabled, so otherwise a null provider is accepted
    // here and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(VideoPlayerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so the base class fields are set before this subclass's own fields.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.store = storeProvider.get();
  }

  public static MembersInjector<VideoPlayerFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<VideoPlayerPresenter> presenterProvider,
      Provider<Datastore> storeProvider) {
    return new VideoPlayerFragment_MembersInjector(supertypeInjector, presenterProvider, storeProvider);
  }
}
