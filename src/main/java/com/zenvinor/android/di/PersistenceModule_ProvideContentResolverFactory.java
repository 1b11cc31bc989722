/*
 * Supplies the ContentResolver that the module derives from a Context: get() takes the Context
 * from appProvider and passes it to the module's provideContentResolver.
 */
package com.zenvinor.android.di;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Asks the module for the context's resolver on every get().
 */
public final class PersistenceModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final PersistenceModule module;
  /**
   * Holds a Context provider; the module receives whatever context it yields on each call.
   */
  private final Provider<Context> appProvider;

  public PersistenceModule_ProvideContentResolverFactory(PersistenceModule module, Provider<Context> appProvider) {  
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public ContentResolver get() {  
    ContentResolver provided = module.provideContentResolver(appProvider.get());
    // A null resolver from the module ends the call with an exception instead of being returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ContentResolver> create(PersistenceModule module, Provider<Context> appProvider) {  
    return new PersistenceModule_ProvideContentResolverFactory(module, appProvider);
  }
}
