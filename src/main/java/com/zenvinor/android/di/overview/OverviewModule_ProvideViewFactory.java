/*
 * Dagger provider for OverviewView. Each call to get() asks OverviewModule.provideView for the
 * view and turns a null answer into a NullPointerException instead of injecting it.
 */
package com.zenvinor.android.di.overview;

import com.zenvinor.android.ui.common.overview.OverviewView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was constructed with; no other inputs.
 */
public final class OverviewModule_ProvideViewFactory implements Factory<OverviewView> { 
  private final OverviewModule module;
  
  public OverviewModule_ProvideViewFactory(OverviewModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public OverviewView get() {  
    OverviewView result = module.provideView();
    // Failing here keeps null out of every injection site that depends on this binding.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<OverviewView> create(OverviewModule module) {  
    return new OverviewModule_ProvideViewFactory(module);
  }
}
