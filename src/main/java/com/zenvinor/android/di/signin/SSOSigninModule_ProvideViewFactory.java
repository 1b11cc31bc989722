/*
 * Dagger provider for SSOSigninView. Each get() returns whatever SSOSigninModule.provideView
 * gives, and a null result stops injection with a NullPointerException.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.ui.signin.SSOSigninView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class SSOSigninModule_ProvideViewFactory implements Factory<SSOSigninView> {
  private final SSOSigninModule module;

  public SSOSigninModule_ProvideViewFactory(SSOSigninModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SSOSigninView get() {
    SSOSigninView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The component uses this to build the factory; it does the same as calling the constructor with
   * that module.
   */
  public static Factory<SSOSigninView> create(SSOSigninModule module) {
    return new SSOSigninModule_ProvideViewFactory(module);
  }
}
