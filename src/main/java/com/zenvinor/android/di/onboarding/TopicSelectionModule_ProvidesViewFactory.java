/*
 * Supplies a TopicSelectionView to Dagger by passing each get() on to
 * TopicSelectionModule.providesView. Because the binding is not marked nullable, a null result is
 * rejected.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.ui.onboarding.TopicSelectionView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class TopicSelectionModule_ProvidesViewFactory implements Factory<TopicSelectionView> {
  private final TopicSelectionModule module;

  public TopicSelectionModule_ProvidesViewFactory(TopicSelectionModule module) {
    // This check runs only when the JVM has assertions enabled. Without them, a null module fails
    // later, at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public TopicSelectionView get() {
    TopicSelectionView provided = module.providesView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TopicSelectionView> create(TopicSelectionModule module) {
    return new TopicSelectionModule_ProvidesViewFactory(module);
  }
}
