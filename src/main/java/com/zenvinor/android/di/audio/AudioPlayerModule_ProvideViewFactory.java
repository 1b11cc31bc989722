/*
 * Supplies the AudioView to the objects that depend on it; get() delegates to the module's
 * provideView and turns a null answer into a NullPointerException.
 */
package com.zenvinor.android.di.audio;

import com.zenvinor.android.ui.audiobook.player.AudioView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class AudioPlayerModule_ProvideViewFactory implements Factory<AudioView> {
  private final AudioPlayerModule module;

  public AudioPlayerModule_ProvideViewFactory(AudioPlayerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public AudioView get() {  
    AudioView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point a component uses to bind this factory to one AudioPlayerModule instance.
   */
  public static Factory<AudioView> create(AudioPlayerModule module) {  
    return new AudioPlayerModule_ProvideViewFactory(module);
  }
}
