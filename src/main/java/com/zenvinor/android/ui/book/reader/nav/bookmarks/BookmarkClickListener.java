/*
 * Callback for taps and long presses on a bookmark row; the long-press variant also passes the
 * row's adapter position.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks;

import android.view.View;

import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkItemViewModel;

public interface BookmarkClickListener {
    void bookmarkClicked(View view, BookmarkItemViewModel data);

    void bookmarkLongClicked(View view, BookmarkItemViewModel data, int position);
}
