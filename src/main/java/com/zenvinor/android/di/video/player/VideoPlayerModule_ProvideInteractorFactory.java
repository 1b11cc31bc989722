/*
 * Adapts VideoPlayerModule.provideInteractor to Dagger's Factory interface. Each get() pulls the
 * Gson, API, content resolver, datastore and context from its providers in that order and passes
 * them to the module, which picks the try-the-app or the regular interactor. A new interactor
 * comes back on every call, while the arguments keep whatever scoping their providers apply.
 */
package com.zenvinor.android.di.video.player;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.video.player.VideoPlayerInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerModule_ProvideInteractorFactory
    implements Factory<VideoPlayerInteractor> {
  private final VideoPlayerModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<Context> contextProvider;

  public VideoPlayerModule_ProvideInteractorFactory(
      VideoPlayerModule module,
      Provider<Gson> gsonProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> storeProvider,
      Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise nulls are stored and fail on the first
    // get().
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoPlayerInteractor get() {
    // Every provider is asked before the module runs, so an exception from any of them aborts the
    // call before an interactor exists.
    VideoPlayerInteractor provided = module.provideInteractor(gsonProvider.get(), apiProvider.get(),
        resolverProvider.get(), storeProvider.get(), contextProvider.get());
    // A null from the module fails fast here, since the provides method is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Used by DaggerVideoPlayerComponent.initialize, which wires in the scoped Gson, API, resolver
   * and datastore providers and the unscoped context provider.
   */
  public static Factory<VideoPlayerInteractor> create(
      VideoPlayerModule module,
      Provider<Gson> gsonProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<ContentResolver> resolverProvider,
      Provider<Datastore> storeProvider,
      Provider<Context> contextProvider) {
    return new VideoPlayerModule_ProvideInteractorFactory(module, gsonProvider, apiProvider,
        resolverProvider, storeProvider, contextProvider);
  }
}
