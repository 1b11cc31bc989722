/*
 * Passes load and delete requests straight to the interactor and forwards loaded rows to the view,
 * keeping no state beyond those two references.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks;

import com.zenvinor.android.api.model.TableOfContents;
import com.zenvinor.android.di.book.bookmarks.BookmarksView;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkViewModel;

import java.util.List;

public class BookmarksPresenterImpl implements BookmarksPresenter {
  BookmarksView view;
  BookmarksInteractor interactor;

  public BookmarksPresenterImpl(BookmarksView view, BookmarksInteractor interactor) {
    this.view = view;
    this.interactor = interactor;
  }

  @Override
  public void loadBookmarks(String assetId, TableOfContents contents) {
    interactor.loadBookmarks(assetId, contents);
  }

  @Override
  public void bookmarksLoaded(List<BookmarkViewModel> models) {
    // The interactor calls this once the rows are built; whichever view was set last, by the
    // constructor or by setView, receives them.
    view.onBookmarksLoaded(models);
  }

  @Override
  public void deleteBookmark(String assetId, String location) {
    interactor.deleteBookmark(assetId, location);
  }

  @Override
  public void setView(BookmarksView view) {
    this.view = view;
  }
}
