/*
 * Dagger factory that builds the ZenvinorEndpoint by pulling a Datastore from its provider and
 * passing it to ApiModule.provideApiEndpoint on each get call; any caching comes from whatever
 * wraps this factory.
 */
package com.zenvinor.android.di;

import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvideApiEndpointFactory implements Factory<ZenvinorEndpoint> {
  private final ApiModule module;
  private final Provider<Datastore> datastoreProvider;

  public ApiModule_ProvideApiEndpointFactory(ApiModule module,
      Provider<Datastore> datastoreProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null argument is stored and
    // fails later in get.
    assert module != null;
    this.module = module;
    assert datastoreProvider != null;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public ZenvinorEndpoint get() {  
    ZenvinorEndpoint provided = module.provideApiEndpoint(datastoreProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ZenvinorEndpoint> create(ApiModule module,
      Provider<Datastore> datastoreProvider) {  
    return new ApiModule_ProvideApiEndpointFactory(module, datastoreProvider);
  }
}
