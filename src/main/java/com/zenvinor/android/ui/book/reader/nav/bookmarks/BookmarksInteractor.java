/*
 * Declares the bookmark work a presenter-bound interactor performs: loading an asset's bookmarks
 * with its table of contents, and deleting one by asset and location.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks;

import com.zenvinor.android.api.model.TableOfContents;
import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface BookmarksInteractor extends BaseInteractor<BookmarksPresenter> {

    void loadBookmarks(final String id, final TableOfContents toc);

    void deleteBookmark(final String assetId, final String location);
}
