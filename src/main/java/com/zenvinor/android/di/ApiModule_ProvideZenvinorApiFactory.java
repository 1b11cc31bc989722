/*
 * Produces the API interface by first asking the adapter provider for a RestAdapter and then
 * passing it to the module's provideZenvinorApi, rejecting a null result.
 */
package com.zenvinor.android.di;

import com.zenvinor.android.api.ZenvinorApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Creates the Retrofit implementation on every get(); sharing depends on the ScopedProvider around
 * this factory.
 */
public final class ApiModule_ProvideZenvinorApiFactory implements Factory<ZenvinorApi> {
  private final ApiModule module;
  private final Provider<RestAdapter> adapterProvider;

  public ApiModule_ProvideZenvinorApiFactory(ApiModule module, Provider<RestAdapter> adapterProvider) {  
    // These asserts are checked only when assertions are enabled, so a null module or provider can
    // get through here and then fail with a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public ZenvinorApi get() {  
    ZenvinorApi provided = module.provideZenvinorApi(adapterProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ZenvinorApi> create(ApiModule module, Provider<RestAdapter> adapterProvider) {  
    return new ApiModule_ProvideZenvinorApiFactory(module, adapterProvider);
  }
}
