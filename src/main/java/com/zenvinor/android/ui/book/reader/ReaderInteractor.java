/*
 * Operations that the reader presenter hands off for content and persistence: looking up and
 * repaginating chunks, jumping by row, external chunk or chunk id, moving chunks into and out of
 * saved state, and updating progress and bookmarks. setPresenter supplies the presenter that
 * receives the results. ReaderPresenterImpl calls tearDown from its own tearDown.
 */
package com.zenvinor.android.ui.book.reader;

import android.os.Bundle;

import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

import java.util.List;

public interface ReaderInteractor {
    public void setCurrentAssetId(String currentAssetId);
    public void jumpToRowId(String rowId);
    public void jumpToExtChunkId(String extChunkId);
    public void jumpToChunk(String chunkId);
    public void getChunk(String chunkId);
    /**
     * ReaderPresenterImpl marks the web view as the pagination view before passing it here.
     */
    public void setPaginationWebView(ReaderWebView webView);
    public void updateReaderSettings(SettingsModel newSettings);
    public void repaginateChunks(String currentChunkId);
    public void savedCachedChunks(Bundle savedState, String key);
    public void restoreCachedChunks(List<BookChunk> cachedChunks);
    public void fetchNewBook(String assetId, String newSection);
    public void updateProgress(AssetDetailViewModel asset, String extChunkId, String paraId);
    public void addBookmark(String assetId, String mediaFormat, String extChunkId, String paraId, String blurb);
    public void removeBookmark(String assetId, String mediaFormat, String extChunkId, String paraId);
    public boolean checkBookmarkExists(Bookmark bookmark);
    public void setPresenter(ReaderPresenter presenter);
    public void tearDown();
}
