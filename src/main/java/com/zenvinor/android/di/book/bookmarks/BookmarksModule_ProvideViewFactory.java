package com.zenvinor.android.di.book.bookmarks;

import dagger.internal.Factory;

/**
 * Hands out the view the module was built with; every get() returns that same instance.
 */
public final class BookmarksModule_ProvideViewFactory implements Factory<BookmarksView> {
  private final BookmarksModule module;

  public BookmarksModule_ProvideViewFactory(BookmarksModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public BookmarksView get() {  
    BookmarksView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BookmarksView> create(BookmarksModule module) {  
    return new BookmarksModule_ProvideViewFactory(module);
  }
}
