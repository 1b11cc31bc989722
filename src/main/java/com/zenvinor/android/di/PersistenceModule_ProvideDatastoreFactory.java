/*
 * Turns the module's provideDatastore into a Provider: each get() resolves a Context and asks the
 * module. The reader components wrap this factory in a ScopedProvider, so each of them reuses the
 * first Datastore it obtains.
 */
package com.zenvinor.android.di;

import android.content.Context;

import com.zenvinor.android.persistence.prefs.Datastore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Calls the module on every get(); the module keeps the Datastore in a static field, so all
 * components get the same one.
 */
public final class PersistenceModule_ProvideDatastoreFactory implements Factory<Datastore> {
  private final PersistenceModule module;
  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvideDatastoreFactory(PersistenceModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Datastore get() {  
    // The context is resolved before the module call, so a failing context provider stops the call
    // before the module runs.
    Datastore provided = module.provideDatastore(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Datastore> create(PersistenceModule module, Provider<Context> contextProvider) {  
    return new PersistenceModule_ProvideDatastoreFactory(module, contextProvider);
  }
}
