/*
 * Supplies the ReaderView for injection; get() delegates to the module's provideView and throws
 * rather than return null.
 */
package com.zenvinor.android.di.book.reader;

import com.zenvinor.android.ui.book.reader.ReaderView;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class ReaderModule_ProvideViewFactory implements Factory<ReaderView> {
  private final ReaderModule module;

  /**
   * The assert runs only when assertions are enabled, so otherwise a null module surfaces as a
   * NullPointerException on the first get().
   */
  public ReaderModule_ProvideViewFactory(ReaderModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ReaderView get() {  
    ReaderView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ReaderView> create(ReaderModule module) {  
    return new ReaderModule_ProvideViewFactory(module);
  }
}
