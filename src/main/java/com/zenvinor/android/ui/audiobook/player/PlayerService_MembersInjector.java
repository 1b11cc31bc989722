/*
 * Dagger member injector for PlayerService. It holds a Service injector and providers for the
 * store, the API client and Gson, and injectMembers fills those three fields after injecting the
 * Service supertype.
 */
package com.zenvinor.android.ui.audiobook.player;

import android.app.Service;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerService_MembersInjector implements MembersInjector<PlayerService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<Datastore> storeProvider;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Gson> gsonProvider;

  public PlayerService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<Gson> gsonProvider) {
    // Asserts only fire with assertions enabled, so in normal builds a null provider is not caught
    // here.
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
  public void injectMembers(PlayerService instance) {
    // A null service is rejected before anything is injected, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection comes first; the three fields then receive a fresh get() from their
    // providers on every call.
    supertypeInjector.injectMembers(instance);
    instance.store = storeProvider.get();
    instance.api = apiProvider.get();
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<PlayerService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<Datastore> storeProvider,
      Provider<ZenvinorApi> apiProvider,
      Provider<Gson> gsonProvider) {
    return new PlayerService_MembersInjector(supertypeInjector, storeProvider, apiProvider, gsonProvider);
  }
}
