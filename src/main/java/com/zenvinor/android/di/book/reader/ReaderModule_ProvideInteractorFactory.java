/*
 * Adapts ReaderModule.provideInteractor to Dagger's Provider interface. It stores the module and
 * six dependency providers, and each get() resolves them and calls the module method anew. Nothing
 * is cached here. Any reuse comes from the providers passed in, such as the ScopedProvider
 * wrappers built by DaggerReaderComponent.
 */
package com.zenvinor.android.di.book.reader;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.ReaderInteractor;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderModule_ProvideInteractorFactory
    implements Factory<ReaderInteractor> {
  private final ReaderModule module;
  private final Provider<Context> appProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;
  private final Provider<ContentResolver> resolverProvider;

  public ReaderModule_ProvideInteractorFactory(
      ReaderModule module,
      Provider<Context> appProvider,
      Provider<Gson> gsonProvider,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ContentResolver> resolverProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored and fails later with a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public ReaderInteractor get() {
    // Dependencies are fetched in argument order: Context, Gson, Datastore, ZenvinorApi,
    // OkHttpClient, ContentResolver.
    ReaderInteractor provided = module.provideInteractor(appProvider.get(), gsonProvider.get(), storeProvider.get(), apiProvider.get(), okHttpClientProvider.get(), resolverProvider.get());
    // A null result from the module becomes an immediate NullPointerException, so no null
    // interactor reaches the presenter or the activity.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static factory used by DaggerReaderComponent; it only forwards to the constructor, so the same
   * argument order and null rules apply.
   */
  public static Factory<ReaderInteractor> create(
      ReaderModule module,
      Provider<Context> appProvider,
      Provider<Gson> gsonProvider,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<ContentResolver> resolverProvider) {
    return new ReaderModule_ProvideInteractorFactory(module, appProvider, gsonProvider, storeProvider, apiProvider, okHttpClientProvider, resolverProvider);
  }
}
