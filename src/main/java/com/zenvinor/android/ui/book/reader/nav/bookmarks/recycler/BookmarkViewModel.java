/*
 * Pairs row data with its view type so the adapter can pick a holder and rows can be ordered.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

public class BookmarkViewModel implements Comparable<BookmarkViewModel> {
  public BaseBookmarkViewModel data;
  public BookmarkViewType type;

  public BookmarkViewModel(BaseBookmarkViewModel data, BookmarkViewType type) {
    this.data = data;
    this.type = type;
  }

  @Override
  public int compareTo(BookmarkViewModel another) {
    // With equal row ids the header comes first, since Boolean.compare(false, true) is -1 for a
    // header against a non-header. Different row ids defer to the data's own ordering.
    return data.rowId.compareTo(another.data.rowId) == 0 ? Boolean.compare(!(data instanceof BookmarkHeaderViewModel), !(another.data instanceof BookmarkHeaderViewModel)) : data.compareTo(another.data);
  }
}
