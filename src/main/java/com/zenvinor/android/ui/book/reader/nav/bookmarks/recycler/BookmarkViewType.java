/*
 * Row kinds for the adapter, each with the integer it reports as its view type: 0 for headers, 1
 * for bookmarks.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

public enum BookmarkViewType {
  HEADER(0),
  BOOKMARK(1);

  int position;

  BookmarkViewType(int position) {
    this.position = position;
  }

  public int getViewType() {
    return position;
  }
}
