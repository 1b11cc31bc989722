package com.zenvinor.android.di;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Calls providesGson on every get(); the component wraps this factory in a ScopedProvider so one Gson
 * is shared.
 */
public final class ApplicationModule_ProvidesGsonFactory implements Factory<Gson> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesGsonFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {  
    Gson provided = module.providesGson();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(ApplicationModule module) {  
    return new ApplicationModule_ProvidesGsonFactory(module);
  }
}
