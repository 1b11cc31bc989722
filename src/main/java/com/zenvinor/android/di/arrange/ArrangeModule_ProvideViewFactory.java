/*
 * Supplies the ArrangeView to whatever depends on it by asking the module's provideView on every
 * call and refusing a null.
 */
package com.zenvinor.android.di.arrange;

import com.zenvinor.android.ui.home.arrange.ArrangeView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class ArrangeModule_ProvideViewFactory implements Factory<ArrangeView> {
  private final ArrangeModule module;

  public ArrangeModule_ProvideViewFactory(ArrangeModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ArrangeView get() {  
    // If the module was built with a null view, the failure shows here, at injection, not when the
    // view is first used.
    ArrangeView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArrangeView> create(ArrangeModule module) {  
    return new ArrangeModule_ProvideViewFactory(module);
  }
}
