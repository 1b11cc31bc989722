/*
 * Dagger factory for the RestAdapter: it holds one provider per parameter of
 * ApiModule.provideRestAdapter. On get it resolves all five and passes them in order as context,
 * Gson, endpoint, Datastore and OkHttp client. A null result becomes a NullPointerException, since
 * the provider method is not marked nullable.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class ApiModule_ProvideRestAdapterFactory implements Factory<RestAdapter> {
  private final ApiModule module;
  private final Provider<Context> appProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<ZenvinorEndpoint> endpointProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideRestAdapterFactory(ApiModule module, Provider<Context> appProvider,
      Provider<Gson> gsonProvider, Provider<ZenvinorEndpoint> endpointProvider,
      Provider<Datastore> storeProvider, Provider<OkHttpClient> clientProvider) {  
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public RestAdapter get() {  
    // Each provider is asked anew on every get; whether the same Gson, endpoint or client comes
    // back depends on how those providers are scoped, and a new adapter is built each time unless
    // this factory is wrapped in a scoped provider.
    RestAdapter provided = module.provideRestAdapter(appProvider.get(), gsonProvider.get(), endpointProvider.get(), storeProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Only forwards to the constructor; components build the factory through this method.
   */
  public static Factory<RestAdapter> create(ApiModule module, Provider<Context> appProvider,
      Provider<Gson> gsonProvider, Provider<ZenvinorEndpoint> endpointProvider,
      Provider<Datastore> storeProvider, Provider<OkHttpClient> clientProvider) {  
    return new ApiModule_ProvideRestAdapterFactory(module, appProvider, gsonProvider, endpointProvider, storeProvider, clientProvider);
  }
}
