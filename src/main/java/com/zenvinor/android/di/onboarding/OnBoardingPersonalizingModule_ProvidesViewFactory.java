/*
 * Supplies the OnBoardingPersonalizingView to its dependants: get() calls the module's
 * providesView each time and throws a NullPointerException if it returns null.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class OnBoardingPersonalizingModule_ProvidesViewFactory implements Factory<OnBoardingPersonalizingView> {
  private final OnBoardingPersonalizingModule module;

  /**
   * The assert is checked only when assertions are enabled; with them off a null module is stored
   * and fails on the first get().
   */
  public OnBoardingPersonalizingModule_ProvidesViewFactory(OnBoardingPersonalizingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OnBoardingPersonalizingView get() {
    OnBoardingPersonalizingView provided = module.providesView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OnBoardingPersonalizingView> create(OnBoardingPersonalizingModule module) {
    return new OnBoardingPersonalizingModule_ProvidesViewFactory(module);
  }
}
