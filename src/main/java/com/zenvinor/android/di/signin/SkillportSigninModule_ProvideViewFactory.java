/*
 * Dagger provider for SkillportSigninView. It holds one SkillportSigninModule, forwards each get()
 * to that module's provideView method, and throws NullPointerException rather than return null.
 */
package com.zenvinor.android.di.signin;

import com.zenvinor.android.ui.signin.SkillportSigninView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class SkillportSigninModule_ProvideViewFactory implements Factory<SkillportSigninView> {
  private final SkillportSigninModule module;

  public SkillportSigninModule_ProvideViewFactory(SkillportSigninModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SkillportSigninView get() {
    // The factory caches nothing; any reuse of the view comes from the module, which is asked
    // again on each call.
    SkillportSigninView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SkillportSigninView> create(SkillportSigninModule module) {
    return new SkillportSigninModule_ProvideViewFactory(module);
  }
}
