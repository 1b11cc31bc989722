/*
 * Adapts MigrationModule.provideController to a Provider. The module and the five dependency
 * providers are captured once. Each get call resolves them and forwards them to the module method.
 * A null result is turned into an exception instead of being handed to the injector.
 */
package com.zenvinor.android.di.migration;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.startup.migration.MigrationController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationModule_ProvideControllerFactory implements Factory<MigrationController> {
  private final MigrationModule module;
  private final Provider<ZenvinorApi> apiProvider;
  private final Provider<Datastore> storeProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ContentResolver> resolverProvider;
  private final Provider<Gson> gsonProvider;

  /**
   * Asserts only fire when assertions are enabled. Otherwise a null argument surfaces later as a
   * NullPointerException inside get.
   */
  public MigrationModule_ProvideControllerFactory(MigrationModule module, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider, Provider<Context> contextProvider, Provider<ContentResolver> resolverProvider, Provider<Gson> gsonProvider) {  
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert resolverProvider != null;
    this.resolverProvider = resolverProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MigrationController get() {  
    // Each get asks every provider anew, so unscoped inputs such as the context are fetched per
    // call. The argument order must match provideController's parameter list.
    MigrationController provided = module.provideController(apiProvider.get(), storeProvider.get(), contextProvider.get(), resolverProvider.get(), gsonProvider.get());
    // provideController is not marked @Nullable, so a null here is treated as a broken module and
    // fails fast.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point used by the component's initialize. It is equivalent to the public
   * constructor.
   */
  public static Factory<MigrationController> create(MigrationModule module, Provider<ZenvinorApi> apiProvider, Provider<Datastore> storeProvider, Provider<Context> contextProvider, Provider<ContentResolver> resolverProvider, Provider<Gson> gsonProvider) {  
    return new MigrationModule_ProvideControllerFactory(module, apiProvider, storeProvider, contextProvider, resolverProvider, gsonProvider);
  }
}
