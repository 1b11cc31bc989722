/*
 * Supplies the application Context to other factories, such as the Datastore factory in the reader
 * components, which take this factory as their context provider.
 */
package com.zenvinor.android.di;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Unscoped: every get() asks the module, which returns its one stored application context.
 */
public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  /**
   * Nothing is cached here; each call goes back to the module.
   */
  @Override
  public Context get() {  
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }
}
