/*
 * Adapts AudioPlayerModule.provideInteractor to a Provider: get resolves a context, Gson,
 * ZenvinorApi and Datastore from their providers and lets the module pick and build an interactor,
 * with no caching between calls.
 */
package com.zenvinor.android.di.audio;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.player.AudioInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPlayerModule_ProvideInteractorFactory implements Factory<AudioInteractor> {
  private final AudioPlayerModule module;
  private final Provider<Context> appProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> storeProvider;

  public AudioPlayerModule_ProvideInteractorFactory(AudioPlayerModule module, Provider<Context> appProvider, Provider<Gson> gsonProvider, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider) {  
    // These asserts are checked only when Java assertions are enabled; without them a null
    // provider surfaces as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override 
  public AudioInteractor get() {  
    // All four arguments are resolved before the module looks at the mode, so the context and Gson
    // are obtained even when the store is not in try-the-app mode and they go unused.
    AudioInteractor provided = module.provideInteractor(appProvider.get(), gsonProvider.get(), apiProvider.get(), storeProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AudioInteractor> create(AudioPlayerModule module, Provider<Context> appProvider, Provider<Gson> gsonProvider, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider) {  
    return new AudioPlayerModule_ProvideInteractorFactory(module, appProvider, gsonProvider, apiProvider, storeProvider);
  }
}
