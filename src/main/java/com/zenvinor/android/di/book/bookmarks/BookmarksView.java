/*
 * Callback through which the loaded bookmarks, as a list of view models, reach the screen.
 */
package com.zenvinor.android.di.book.bookmarks;

import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkViewModel;

import java.util.List;

public interface BookmarksView {
    void onBookmarksLoaded(List<BookmarkViewModel> bookmarks);
}
