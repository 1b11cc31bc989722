/*
 * Row data for one stored bookmark, built from the cursor's current row. Its chunk and paragraph
 * ids are parsed from the location so rows can be sorted.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler;

import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.util.ApiUtils;

public class BookmarkItemViewModel extends BaseBookmarkViewModel {
  public String location;
  public String blurb;
  /**
   * This hides the inherited assetId; the cursor constructor fills only this field.
   */
  public String assetId;

  public BookmarkItemViewModel() {

  }

  public BookmarkItemViewModel(BookmarksCursor cursor) {
    this.blurb = cursor.getBlurb();
    this.location = cursor.getLocation();
    this.assetId = cursor.getAssetid();
    this.extChunkId = ApiUtils.getExtChunkIdFromBookmark(location);
    this.paraId = ApiUtils.getParaIdFromBookmark(location);
  }
}
