package com.zenvinor.android.di.home;

import com.zenvinor.android.ui.home.home.HomeView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class HomeModule_ProvideViewFactory implements Factory<HomeView> {
  private final HomeModule module;

  public HomeModule_ProvideViewFactory(HomeModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public HomeView get() {  
    HomeView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HomeView> create(HomeModule module) {  
    return new HomeModule_ProvideViewFactory(module);
  }
}
