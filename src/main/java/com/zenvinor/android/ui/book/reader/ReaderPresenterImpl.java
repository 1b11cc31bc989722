/*
 * Sits between a ReaderView and a ReaderInteractor: most requests go straight to the interactor,
 * and its replies become view callbacks. The only shared state is a pending jump. The jump methods
 * and changeReaderSettings set jumpingToSection and, optionally, a target paragraph, tell the view
 * it is waiting, and then request a chunk. handleChunkRetrieved uses up that state on the next
 * chunk, so the first chunk after a jump is shown as the jump target and triggers fetching of its
 * neighbours, while later chunks count as adjacent.
 */
package com.zenvinor.android.ui.book.reader;

import android.content.ContentResolver;
import android.os.Bundle;

import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;

import java.util.List;

public class ReaderPresenterImpl implements ReaderPresenter {
    private ReaderView view;
    private ReaderInteractor interactor;
    private ContentResolver resolver;
    private Datastore store;
    /**
     * Paragraph to open at when the pending jump's chunk arrives; null leaves the chunk on its own
     * page.
     */
    private String jumpToTargetPara;
    /**
     * True from a jump request until the next handleChunkRetrieved; it decides whether that chunk
     * replaces the current section or extends it.
     */
    private boolean jumpingToSection;

    public ReaderPresenterImpl(ReaderView view, ReaderInteractor interactor, ContentResolver resolver, Datastore store) {
        this.view = view;
        this.store = store;
        this.interactor = interactor;
        this.resolver = resolver;
    }

    @Override
    public void setAssetId(String assetId) {
        interactor.setCurrentAssetId(assetId);
    }

    @Override
    public void jumpToRowId(String rowId) {
        this.jumpingToSection = true;
        // Clearing the target stops a paragraph left from an earlier jump from being applied to
        // this section.
        this.jumpToTargetPara = null;
        view.onWaitingToJumpToSection();
        this.interactor.jumpToRowId(rowId);
    }

    @Override
    public void jumpToExtChunkId(String extChunkId) {
        this.jumpingToSection = true;
        this.jumpToTargetPara = null;
        view.onWaitingToJumpToSection();
        this.interactor.jumpToExtChunkId(extChunkId);
    }

    @Override
    public void jumpToChunk(String chunkId) {
        this.jumpingToSection = true;
        this.jumpToTargetPara = null;
        view.onWaitingToJumpToSection();
        this.interactor.jumpToChunk(chunkId);
    }

    @Override
    public void jumpToParaIdInExtChunk(String extChunkId, String paraId) {
        this.jumpingToSection = true;
        this.jumpToTargetPara = paraId;
        view.onWaitingToJumpToSection();
        this.interactor.jumpToExtChunkId(extChunkId);
    }

    @Override
    public void jumpToParaIdInChunk(String chunkId, String paraId) {
        this.jumpingToSection = true;
        this.jumpToTargetPara = paraId;
        view.onWaitingToJumpToSection();
        this.interactor.jumpToChunk(chunkId);
    }

    @Override
    public void setJSWebView(ReaderWebView webView) {
        webView.setAsPaginationWebView();
        this.interactor.setPaginationWebView(webView);
    }

    @Override
    public void changeReaderSettings(SettingsModel newSettings, PagedBookChunk currentPage) {
        this.interactor.updateReaderSettings(newSettings);

        this.jumpingToSection = true;
        // The current page's paragraph becomes the jump target, so after repagination the reader
        // reopens on whichever page now holds that paragraph, not at the old page number.
        this.jumpToTargetPara = currentPage.getParaId();
        view.onWaitingForRepagination();
        this.interactor.repaginateChunks(currentPage.getChunkId());
    }

    @Override
    public void saveCachedChunks(Bundle savedState, String key) {
        this.interactor.savedCachedChunks(savedState, key);
    }

    @Override
    public void restoreCachedChunks(List<BookChunk> bundledChunks) {
        this.interactor.restoreCachedChunks(bundledChunks);
    }

    @Override
    public void checkIfReaderReady(List<String> missingChunks) {
        boolean readerReady;

        // An empty list means nothing is missing; otherwise the view shows its waiting state and
        // each missing id is requested separately.
        if (missingChunks.size() == 0)
            readerReady = true;
        else
            readerReady = false;

        if (readerReady)
            view.onReaderReady();
        else {
            view.onWaitingForMoreContent();
            for (String chunkId : missingChunks) {
                this.interactor.getChunk(chunkId);
            }
        }

    }

    @Override
    public void handleChunkRetrieved(PagedBookChunk chunk) {
        PagedBookChunk returnChunk = chunk;
        // Example: after jumpToParaIdInChunk("c5", "p12"), a chunk whose page 3 holds p12 is
        // passed on as new PagedBookChunk(chunk, 3); if p12 is not found (-1), it opens at page 0.
        // The flag is cleared first, so later chunks skip this branch.
        if (this.jumpingToSection) {
            this.jumpingToSection = false;
            if (this.jumpToTargetPara != null) {
                int pageOfPara = chunk.getPageOfParaId(this.jumpToTargetPara);
                if (pageOfPara != -1)
                    returnChunk = new PagedBookChunk(chunk, pageOfPara);
                else
                    returnChunk = new PagedBookChunk(chunk, 0);
            }
            this.jumpToTargetPara = null;

            view.onShouldJumpToSection(returnChunk);

            // Neighbours are requested only after a jump; with no new jump pending when they
            // arrive, they go to onAdjacentChunkLoaded.
            if (chunk.hasNext())
                this.interactor.getChunk(chunk.getNextChunkId());
            if (chunk.hasPrevious())
                this.interactor.getChunk(chunk.getPreviousChunkId());
        }
        else
            view.onAdjacentChunkLoaded(returnChunk);
    }

    @Override
    public void jumpToBookAtSection(String assetId, String chunkId) {
        this.view.showLoading();
        this.interactor.fetchNewBook(assetId, chunkId);
    }

    @Override
    public void newBookLoaded(AssetDetailViewModel newAsset, String section) {
        this.view.onNewBookLoaded(newAsset, section);
    }

    @Override
    public void handleNetworkError() {
        this.view.onNetworkError();
    }

    @Override
    public void handleReaderError(Throwable e) {
        this.view.onReaderError(e);
    }

    @Override
    public void updateProgress(AssetDetailViewModel asset, String extChunkId, String paraId) {
        this.interactor.updateProgress(asset, extChunkId, paraId);
    }

    @Override
    public void addBookmark(String assetId, String mediaFormat, String extChunkId, String paraId, String blurb) {
        this.interactor.addBookmark(assetId, mediaFormat, extChunkId, paraId, blurb);
    }

    @Override
    public void removeBookmark(String assetId, String mediaFormat, String extChunkId, String paraId) {
        this.interactor.removeBookmark(assetId, mediaFormat, extChunkId, paraId);
    }

    @Override
    public boolean checkBookmarkExists(String assetId, String extChunkId, String paraId) {
        // ApiUtils turns the location into a Bookmark before the lookup, because the interactor
        // checks Bookmark objects.
        return this.interactor.checkBookmarkExists(ApiUtils.createBookmarkFromLocation(assetId, extChunkId, paraId, false));
    }

    @Override
    public void bookmarkAdded() {
        this.view.refreshAdapter();
        this.view.onBookmarkAdded();
    }

    @Override
    public void bookmarkRemoved() {
        this.view.refreshAdapter();
        this.view.onBookmarkRemoved();
    }

    @Override
    public void tearDown() {
        this.interactor.tearDown();
    }


}
