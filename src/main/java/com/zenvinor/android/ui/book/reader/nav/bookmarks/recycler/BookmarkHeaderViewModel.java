/*
 * Row data for a section title: the title shown and the row id that a header click returns.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

public class BookmarkHeaderViewModel extends BaseBookmarkViewModel {
  String title;

  public BookmarkHeaderViewModel(String title, String rowId) {
    this.title = title;
    this.rowId = rowId;
  }
}
