/*
 * Fills ApiVersionService's @Inject fields (store, api, gson) from providers. It first hands the
 * object to a supertype injector for the IntentService part. The constructor or create keeps one
 * provider per field, and injectMembers calls each provider once per instance.
 */
package com.zenvinor.android.api;

import android.app.IntentService;

import com.google.gson.Gson;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiVersionService_MembersInjector implements MembersInjector<ApiVersionService> {
  private final MembersInjector<IntentService> supertypeInjector;

  private final Provider<Datastore> storeProvider;

  private final Provider<ZenvinorApi> apiProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Null arguments are caught only by assert, which is active only when assertions are enabled.
   */
  public ApiVersionService_MembersInjector(MembersInjector<IntentService> supertypeInjector, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider, Provider<Gson> gsonProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(ApiVersionService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs before the subclass fields are assigned, so IntentService-level
    // injection is complete first.
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();  
    instance.api = apiProvider.get();  
    instance.gson = gsonProvider.get();  
  }

  public static MembersInjector<ApiVersionService> create(MembersInjector<IntentService> supertypeInjector, Provider<Datastore> storeProvider, Provider<ZenvinorApi> apiProvider, Provider<Gson> gsonProvider) {  
      return new ApiVersionService_MembersInjector(supertypeInjector, storeProvider, apiProvider, gsonProvider);
  }
}
