/*
 * Builds the HTTP client from a context: each get() resolves the context from the context provider
 * first and then calls the module's providesOkHttpClient.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new client on every get(); the component wraps this factory in a ScopedProvider so one
 * client is shared.
 */
public final class ApiModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;
  private final Provider<Context> contextProvider;

  public ApiModule_ProvidesOkHttpClientFactory(ApiModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {  
    OkHttpClient provided = module.providesOkHttpClient(contextProvider.get());
    // A module that returns null makes this throw at once, so no null client is ever handed to a
    // caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(ApiModule module, Provider<Context> contextProvider) {  
    return new ApiModule_ProvidesOkHttpClientFactory(module, contextProvider);
  }
}
