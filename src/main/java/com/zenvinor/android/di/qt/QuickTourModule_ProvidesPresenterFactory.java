/*
 * Dagger provider for QuickTourPresenter. It calls QuickTourModule.providesPresenter on each get()
 * and rejects null, so this factory never hands out a null presenter.
 */
package com.zenvinor.android.di.qt;

import com.zenvinor.android.ui.quicktour.QuickTourPresenter;

import dagger.internal.Factory;

/**
 * Not cached: each get() builds a new presenter over the module's view and holder.
 */
public final class QuickTourModule_ProvidesPresenterFactory implements Factory<QuickTourPresenter> {
  private final QuickTourModule module;

  public QuickTourModule_ProvidesPresenterFactory(QuickTourModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public QuickTourPresenter get() {
    QuickTourPresenter provided = module.providesPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for the component. It only wraps the module; nothing is called on the
   * module until get().
   */
  public static Factory<QuickTourPresenter> create(QuickTourModule module) {
    return new QuickTourModule_ProvidesPresenterFactory(module);
  }
}
