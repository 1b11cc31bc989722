/*
 * Adapts AudioPlayerModule.providesPresenter to a Provider: each get fetches an interactor and the
 * view, then has the module construct a new AudioPresenterImpl around them. Since the interactor
 * provider is unscoped in DaggerAudioPlayerComponent, each presenter also triggers a fresh
 * try-the-app check.
 */
package com.zenvinor.android.di.audio;

import com.zenvinor.android.ui.audiobook.player.AudioInteractor;
import com.zenvinor.android.ui.audiobook.player.AudioPresenter;
import com.zenvinor.android.ui.audiobook.player.AudioView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPlayerModule_ProvidesPresenterFactory implements Factory<AudioPresenter> {
  private final AudioPlayerModule module;
  private final Provider<AudioInteractor> interactorProvider;
  private final Provider<AudioView> viewProvider;

  public AudioPlayerModule_ProvidesPresenterFactory(AudioPlayerModule module, Provider<AudioInteractor> interactorProvider, Provider<AudioView> viewProvider) {  
    // Assertions guard these arguments only when they are enabled at runtime.
    assert module != null;
    this.module = module;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override 
  public AudioPresenter get() {  
    AudioPresenter provided = module.providesPresenter(interactorProvider.get(), viewProvider.get());
    // Rejects a null presenter at provision time so the fragment never receives one through this
    // path.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioPresenter> create(AudioPlayerModule module, Provider<AudioInteractor> interactorProvider, Provider<AudioView> viewProvider) {  
    return new AudioPlayerModule_ProvidesPresenterFactory(module, interactorProvider, viewProvider);
  }
}
