/*
 * Contract between the reader screen and its logic. The screen calls the jump, settings, cache,
 * progress and bookmark methods. Results return through handleChunkRetrieved, checkIfReaderReady,
 * newBookLoaded, the error handlers and bookmarkAdded/bookmarkRemoved, which ReaderPresenterImpl
 * turns into ReaderView callbacks. A jump request has to come before the chunk it fetches, because
 * the implementation uses its pending-jump state to decide whether an arriving chunk is the jump
 * target or an adjacent chunk.
 */
package com.zenvinor.android.ui.book.reader;

import android.os.Bundle;

import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

import java.util.List;

public interface ReaderPresenter {
    public void setAssetId(String assetId);
    public void jumpToRowId(String rowId);
    public void jumpToExtChunkId(String extChunkId);
    public void jumpToChunk(String chunkId);
    /**
     * The paragraph id is kept so the arriving chunk opens on the page that holds it.
     */
    public void jumpToParaIdInExtChunk(String extChunkId, String paraId);
    public void jumpToParaIdInChunk(String chunkId, String paraId);
    public void setJSWebView(ReaderWebView webView);
    public void changeReaderSettings(SettingsModel newSettings, PagedBookChunk currentPage);
    public void saveCachedChunks(Bundle savedState, String key);
    public void restoreCachedChunks(List<BookChunk> bundledChunks);
    public void checkIfReaderReady(List<String> missingChunks);
    public void updateProgress(AssetDetailViewModel asset, String extChunkId, String paraId);
    public void handleChunkRetrieved(PagedBookChunk chunk);
    public void jumpToBookAtSection(String assetId, String chunkId);
    public void newBookLoaded(AssetDetailViewModel asset, String section);
    public void handleNetworkError();
    public void handleReaderError(Throwable e);
    public void addBookmark(String assetId, String mediaFormat, String extChunkId, String paraId, String blurb);
    public void removeBookmark(String assetId, String mediaFormat, String extChunkId, String paraId);
    public boolean checkBookmarkExists(String assetId, String extChunkId, String paraId);
    public void bookmarkAdded();
    public void bookmarkRemoved();
    public void tearDown();
}
