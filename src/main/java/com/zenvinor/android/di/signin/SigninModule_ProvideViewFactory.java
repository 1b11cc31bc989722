/*
 * Supplies SigninView to Dagger by calling SigninModule.provideView on every get(). Because the
 * binding is not nullable, a null view throws NullPointerException.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.ui.signin.SigninView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class SigninModule_ProvideViewFactory implements Factory<SigninView> {
  private final SigninModule module;

  public SigninModule_ProvideViewFactory(SigninModule module) {
    // Runs only with assertions enabled; without them, a null module shows up at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public SigninView get() {
    SigninView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SigninView> create(SigninModule module) {
    return new SigninModule_ProvideViewFactory(module);
  }
}
