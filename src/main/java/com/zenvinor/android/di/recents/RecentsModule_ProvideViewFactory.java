/*
 * Supplies RecentsView to Dagger. Each call to get() reads the view from RecentsModule.provideView
 * and throws NullPointerException if the module returns null.
 */
package com.zenvinor.android.di.recents;

import com.zenvinor.android.ui.recents.RecentsView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class RecentsModule_ProvideViewFactory implements Factory<RecentsView> {
  private final RecentsModule module;

  public RecentsModule_ProvideViewFactory(RecentsModule module) {  
    // The assert is skipped unless assertions are enabled, so a null module would only surface at
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public RecentsView get() {  
    RecentsView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RecentsView> create(RecentsModule module) {  
    return new RecentsModule_ProvideViewFactory(module);
  }
}
