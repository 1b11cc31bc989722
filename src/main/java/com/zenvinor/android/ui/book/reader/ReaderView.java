/*
 * Callbacks the reader screen implements for ReaderPresenterImpl: waiting states, readiness,
 * arriving chunks, a new book, errors and bookmark changes. onShouldJumpToSection receives a
 * jump's target chunk already set to its page, and onAdjacentChunkLoaded receives every other
 * chunk.
 */
package com.zenvinor.android.ui.book.reader;

import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

public interface ReaderView {
    public void showLoading();
    public void onWaitingForRepagination();
    public void onWaitingForMoreContent();
    public void onWaitingToJumpToSection();
    public void onReaderReady();
    public void onAdjacentChunkLoaded(PagedBookChunk newChunk);
    public void onShouldJumpToSection(PagedBookChunk newChunk);
    public void onNewBookLoaded(AssetDetailViewModel newAsset, String section);
    public void onNetworkError();
    public void onReaderError(Throwable error);
    public void onBookmarkAdded();
    public void onBookmarkRemoved();
    public void refreshAdapter();
}
