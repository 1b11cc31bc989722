/*
 * Contract between the bookmarks view and the interactor. The view asks to load or delete, and the
 * interactor reports the built rows back through bookmarksLoaded, which relays them to the view.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks;

import com.zenvinor.android.api.model.TableOfContents;
import com.zenvinor.android.di.book.bookmarks.BookmarksView;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkViewModel;
import com.zenvinor.android.ui.common.mvp.BasePresenter;

import java.util.List;

public interface BookmarksPresenter extends BasePresenter<BookmarksView> {

  void loadBookmarks(String assetId, TableOfContents contents);

  void bookmarksLoaded(List<BookmarkViewModel> models);

  void deleteBookmark(String assetId, String location);
}
