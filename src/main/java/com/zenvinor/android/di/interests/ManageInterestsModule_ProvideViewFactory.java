/*
 * Supplies the ManageInterestsView to its dependants; get() asks the module's provideView each
 * time and throws a NullPointerException when the module yields null.
 */
package com.zenvinor.android.di.interests;

import com.zenvinor.android.ui.interests.ManageInterestsView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class ManageInterestsModule_ProvideViewFactory implements Factory<ManageInterestsView> {
  private final ManageInterestsModule module;

  public ManageInterestsModule_ProvideViewFactory(ManageInterestsModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ManageInterestsView get() {  
    ManageInterestsView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point a component uses to bind this factory to one ManageInterestsModule; the
   * final field keeps that module for the factory's lifetime.
   */
  public static Factory<ManageInterestsView> create(ManageInterestsModule module) {  
    return new ManageInterestsModule_ProvideViewFactory(module);
  }
}
