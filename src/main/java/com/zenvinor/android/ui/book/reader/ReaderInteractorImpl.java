/*
 * Loads book chunks for the current asset from the API, turns each chunk's XML into a full HTML
 * page whose column layout is sized from the pagination web view, and paginates it in that one
 * shared web view. Every load or pagination stream ends in this object's onNext. onNext caches the
 * raw and paged chunk in two ten-entry LRU caches, hands the chunk to the presenter if it was
 * requested, and prefetches its neighbours. chunkSubscriptions holds in-flight work so duplicate
 * requests are skipped, and the pending sets record which results the presenter is waiting for.
 * Bookmarks and reading progress are sent to the API first and mirrored into the content provider
 * only on success. setPresenter, setCurrentAssetId and setPaginationWebView must be called before
 * any chunk load, or loadChunk throws an Error.
 */
package com.zenvinor.android.ui.book.reader;

import android.content.ContentResolver;
import android.os.Bundle;
import android.util.LruCache;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksContentValues;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.book.reader.pages.Paginator;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;
import com.zenvinor.android.ui.book.reader.view.ReaderWebView;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.BookChunkUtils;
import com.zenvinor.android.util.ThreadUtils;
import com.zenvinor.android.util.UiUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.schedulers.Schedulers;

/**
 * Acts as the single Observer for every paged-chunk stream it creates, and as the Paginator's
 * completion listener, so all results and web view releases come back through this one object.
 */
public class ReaderInteractorImpl implements ReaderInteractor, Observer<PagedBookChunk>, Paginator.OnPaginationCompleteListener {

    /**
     * LruCache's default sizeOf counts entries, so each of the two caches holds at most ten chunks
     * and evicts the least recently used.
     */
    private static final int CHUNKS_IN_MEMORY = 10;

    /**
     * These prefixes keep row-id and external-id keys apart from plain chunk-id keys in
     * chunkSubscriptions. For example, row id "12" is stored as "R:12", so it cannot clash with
     * chunk id "12".
     */
    private static final String ROW_ID_SUBSCRIPTION_PREFIX = "R:";
    private static final String EXT_CHUNK_ID_SUBSCRIPTION_PREFIX = "E:";

    private ZenvinorApi api;
    private OkHttpClient okHttpClient;

    /**
     * Parsed but unpaginated chunks. After repagination or a state restore, a chunk can be here
     * while missing from pagedChunks, and getChunk then paginates it without refetching.
     */
    private LruCache<String, BookChunk> chunks;
    private LruCache<String, PagedBookChunk> pagedChunks;

    /**
     * Set by a row-id jump because the chunk id is unknown until the response arrives. It lets
     * onNext deliver whichever chunk comes back next, and onNext then clears it.
     */
    private boolean jumpingToSection;

    protected ContentResolver resolver;
    protected ReaderPresenter presenter;
    protected String currentAssetId;
    /**
     * Ids the presenter is waiting for. onNext forwards only chunks that match these, or a pending
     * row jump; every other result, such as a prefetched neighbour, is cached silently.
     */
    private Set<String> pendingChunkIds;
    private Set<String> pendingExtChunkIds;
    /**
     * Paginators waiting for the shared web view, run first in first out by tryDequeuePagination.
     */
    protected Queue<Paginator> paginationQueue;
    protected Gson gson;
    protected Datastore store;
    /**
     * In-flight load or pagination subscriptions, keyed by chunk id or a prefixed id. getChunk and
     * loadSurroundingChunks check this map to avoid starting the same work twice, and onNext
     * removes entries once a result arrives.
     */
    protected HashMap<String, Subscription> chunkSubscriptions;
    protected ReaderWebView paginationWebView;
    protected SettingsModel settings;
    /**
     * True while a Paginator is running; cleared only by onPaginationComplete.
     */
    protected boolean webViewLocked;

    /**
     * Settings are read from the store once here; after that, only updateReaderSettings replaces
     * them for Paginators created later.
     */
    public ReaderInteractorImpl(Gson gson, ZenvinorApi api, OkHttpClient okHttpClient, Datastore store, ContentResolver resolver) {
        this.gson = gson;
        this.api = api;
        this.okHttpClient = okHttpClient;
        this.store = store;

        chunks = new LruCache<>(CHUNKS_IN_MEMORY);
        pagedChunks = new LruCache<>(CHUNKS_IN_MEMORY);

        chunkSubscriptions = new HashMap<>();
        pendingChunkIds = new HashSet<>();
        pendingExtChunkIds = new HashSet<>();

        paginationQueue = new LinkedList<>();
        webViewLocked = false;
        settings = store.getSettings();
        this.resolver = resolver;
    }

    public void setPresenter(ReaderPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCurrentAssetId(String assetId) {
        this.currentAssetId = assetId;
    }

    /**
     * Cancels all outstanding work and loads by row id. No pending id is recorded, because the
     * jumpingToSection flag stands in for it.
     */
    public void jumpToRowId(String rowId) {
        jumpingToSection = true;
        clearChunkSubscriptions();
        loadChunk(null, rowId, null);
    }

    /**
     * The pending id is added after clearChunkSubscriptions, because that call empties
     * pendingChunkIds. Adding it first would lose it, and onNext would never hand the chunk to the
     * presenter.
     */
    public void jumpToChunk(String chunkId) {
        clearChunkSubscriptions();
        pendingChunkIds.add(chunkId);
        loadChunk(chunkId, null, null);
    }

    public void jumpToExtChunkId(String extChunkId) {
        clearChunkSubscriptions();
        pendingExtChunkIds.add(extChunkId);
        loadChunk(null, null, extChunkId);
    }

    /**
     * Queues pagination of a chunk already in the raw cache. It is wrapped in an Observable so the
     * result arrives through onNext like a fresh load, and so it can be cancelled through the
     * stored subscription.
     */
    private void paginateExistingChunk(final String chunkId) {

        Subscription pagingSubscription =
                Observable.create(new Observable.OnSubscribe<PagedBookChunk>() {
                    @Override
                    public void call(Subscriber<? super PagedBookChunk> subscriber) {
                        // A subscriber cancelled before this runs does not enqueue a Paginator, so
                        // cancelled work never takes the web view.
                        if (!subscriber.isUnsubscribed()) {
                            paginationQueue.add(new Paginator(paginationWebView, settings, gson, chunks.get(chunkId), subscriber, ReaderInteractorImpl.this));
                            tryDequeuePagination();
                        }
                    }
                })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this);

        // Stored under the plain chunk id, so getChunk treats the chunk as loading and onNext
        // removes the entry when the result is emitted.
        chunkSubscriptions.put(chunkId, pagingSubscription);
    }

    /**
     * Discards every paginated result but keeps the parsed chunks. The given chunk is marked
     * pending and re-paginated, and neighbours reached later through getChunk take the
     * loaded-but-not-paginated branch instead of a network fetch.
     */
    public void repaginateChunks(String currentChunkId) {
        clearChunkSubscriptions();
        pagedChunks.evictAll();
        pendingChunkIds.add(currentChunkId);
        paginateExistingChunk(currentChunkId);
    }

    /**
     * Fetches asset details and passes them to the presenter as a view model, along with the
     * requested section. Failures go to onError like every other stream here.
     */
    public void fetchNewBook(String bookId, String section) {
        api.getAssetDetails(store.getAuthToken(), bookId)
            .compose(ApiUtils.applySchedulers())
            .unsubscribeOn(Schedulers.io())
            .subscribe((assetDetailsResponse) -> {
                AssetDetailViewModel model = new AssetDetailViewModel(assetDetailsResponse);
                presenter.newBookLoaded(model, section);
            }, this::onError);
    }

    /**
     * Unsubscribes every tracked stream and empties the pending sets and the pagination queue.
     * webViewLocked is left as it is, so a Paginator that is already executing keeps the lock
     * until onPaginationComplete.
     */
    private void clearChunkSubscriptions() {
        for (String s : chunkSubscriptions.keySet()) {
            chunkSubscriptions.get(s).unsubscribe();
        }
        chunkSubscriptions.clear();
        pendingExtChunkIds.clear();
        paginationQueue.clear();
        pendingChunkIds.clear();
    }

    public void updateReaderSettings(SettingsModel settings) {
        this.settings = settings;
    }

    /**
     * Only raw chunks are saved; paginated results depend on the web view and are rebuilt after
     * restore. snapshot() copies the cache from least to most recently used, and calling get in
     * that order keeps the same recency order in the live cache.
     */
    public void savedCachedChunks(Bundle savedState, String key) {
        ArrayList<BookChunk> cachedChunks = new ArrayList<>();
        for (String chunkId : chunks.snapshot().keySet()) {
            cachedChunks.add(chunks.get(chunkId));
        }
        savedState.putParcelableArrayList(key, cachedChunks);
    }

    /**
     * Fills only the raw cache, so getChunk paginates these chunks rather than fetching them
     * again. If more than ten are restored, the earliest ones are evicted.
     */
    public void restoreCachedChunks(List<BookChunk> chunks) {
        for (BookChunk chunk : chunks) {
            this.chunks.put(chunk.getChunkId(), chunk);
        }
    }

    /**
     * Chooses the cheapest path for a chunk. For example, a request for chunk "7" that was
     * prefetched and paginated is answered at once and its neighbours are prefetched. If "7" is
     * still in flight, it is only marked pending, and onNext delivers it when it finishes.
     */
    public void getChunk(String chunkId) {

        //  chunk is paginated; give it to the presenter
        if (pagedChunks.get(chunkId) != null) {
            presenter.handleChunkRetrieved(pagedChunks.get(chunkId));
            loadSurroundingChunks(pagedChunks.get(chunkId));
        }

        //  chunk is loading; wait for it to finish loading
        else if (chunkSubscriptions.get(chunkId) != null && !chunkSubscriptions.get(chunkId).isUnsubscribed()) {
            pendingChunkIds.add(chunkId);
        }

        //  chunk isn't paginated, but is loaded
        else if (chunks.get(chunkId) != null) {
            pendingChunkIds.add(chunkId);
            paginateExistingChunk(chunkId);
        }

        //  chunk isn't loaded or paginated or in the process of being loaded
        else {
            pendingChunkIds.add(chunkId);
            loadChunk(chunkId, null, null);
        }

    }

    public void setPaginationWebView(ReaderWebView webview) {
        paginationWebView = webview;
    }

    /**
     * Sends a single bookmark to the API, and on success inserts a local row for the asset,
     * location, blurb and user. The location is built from the bookmark's chunkId and paragraphId,
     * as produced by ApiUtils from extChunkId, so the local row only exists once the server has
     * accepted it.
     */
    public void addBookmark(final String assetId, final String mediaFormat, final String extChunkId, final String paraId, final String blurb) {
        final List<Bookmark> bookmarks = new ArrayList<>();
        final Bookmark bookmark = ApiUtils.createBookmarkFromLocation(assetId, extChunkId, paraId, false);
        bookmarks.add(bookmark);

        api.putBookmarks(store.getAuthToken(), assetId, mediaFormat, bookmarks)
           .compose(ApiUtils.applySchedulers())
           .subscribe((response) -> {
               String location = ApiUtils.createBookmarkLocation(assetId, bookmark.chunkId, bookmark.paragraphId);
               BookmarksContentValues cv = new BookmarksContentValues();
               cv.putAssetid(assetId);
               cv.putLocation(location);
               cv.putBlurb(blurb);
               cv.putUser(store.getUserName());
               cv.insert(resolver);
               presenter.bookmarkAdded();
           }, this::onError);
    }

    /**
     * Deletes the bookmark on the server first, then deletes local rows matching asset, location
     * and user. mediaFormat is used only in the API call.
     */
    public void removeBookmark(final String assetId, String mediaFormat, final String extChunkId, final String paraId) {
        final Bookmark bookmark = ApiUtils.createBookmarkFromLocation(assetId, extChunkId, paraId, false);
        api.deleteBookmarks(store.getAuthToken(), bookmark.assetId, mediaFormat, bookmark.chunkId, bookmark.paragraphId)
           .compose(ApiUtils.applySchedulers())
           .subscribe((response) -> {
               String location = ApiUtils.createBookmarkLocation(assetId, bookmark.chunkId, bookmark.paragraphId);
               BookmarksSelection sel = new BookmarksSelection();
               sel = sel.assetid(assetId)
                       .and()
                       .location(location)
                       .and()
                       .user(store.getUserName());
               sel.delete(resolver);
               presenter.bookmarkRemoved();
           }, this::onError);
    }


    /**
     * Progress is sent as a bookmark with the last argument set to true, under the BOOKCHUNK bin.
     * After success, the model's lastPosition is updated and written to the progress row for this
     * asset and user.
     */
    public void updateProgress(final AssetDetailViewModel model, final String extChunkId, final String paraId) {
        final List<Bookmark> bookmarks = new ArrayList<>(1);
        final Bookmark bookmark = ApiUtils.createBookmarkFromLocation(model.id, extChunkId, paraId, true);
        bookmarks.add(bookmark);
        api.putBookmarks(store.getAuthToken(), model.id,BinId.BOOKCHUNK.toString() , bookmarks)
           .compose(ApiUtils.applySchedulers())
           .subscribe((response) -> {
               model.lastPosition = ApiUtils.createBookmarkLocation(model.id, bookmark.chunkId, bookmark.paragraphId);
               ProgressSelection sel = new ProgressSelection();
               sel.assetid(model.id)
                  .and()
                  .user(store.getUserName());
               model.toProgressContentValues(store).update(resolver,sel);
           }, this::onError);
    }

    /**
     * Queries only the local provider and runs synchronously on the calling thread. It filters by
     * location and user, and moveToFirst is true when at least one row matches. The cursor is
     * closed before returning.
     */
    public boolean checkBookmarkExists(Bookmark bookmark) {
        BookmarksSelection bms = new BookmarksSelection();
        BookmarksCursor cursor = bms.location(ApiUtils.createBookmarkLocation(bookmark.assetId, bookmark.chunkId, bookmark.paragraphId))
                                    .and()
                                    .user(store.getUserName())
                                    .query(resolver);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /**
     * Cancels outstanding loads and paginations and empties the queue and pending sets.
     */
    public void tearDown() {
        clearChunkSubscriptions();
    }

    /**
     * Pipeline: resolve the asset location, request its content over HTTP, decode the body as
     * UTF-8 XML, build the HTML chunk, then queue a Paginator on the main thread, with the result
     * arriving in onNext. The subscription key is the first non-null of chunkId, rowId and
     * extChunkId, in that order. If all three are null, the subscription is not stored and
     * clearChunkSubscriptions cannot cancel it.
     */
    protected void loadChunk(String chunkId, String rowId, String extChunkId) {

        // Throws Error rather than Exception, so an ordinary catch of Exception in a caller does
        // not absorb these precondition failures.
        if (currentAssetId == null) {
            throw new Error("Asset Id to load has not been set.");
        }

        if (paginationWebView == null) {
            throw new Error("Webview must be provided to run JavaScript pagination");
        }

        // recordAssetLaunch is sent with the request and set to false by the map step after the
        // first response, so every later request sends false.
        Subscription chunkSubscription = api.getAssetLocation(store.getAuthToken(), currentAssetId, chunkId, rowId, extChunkId, UiUtils.recordAssetLaunch)
                                               .compose(ApiUtils.doInBackground())
                                               .unsubscribeOn(Schedulers.newThread())
                                               .flatMap((assetLocationResponse) -> ApiUtils.observableOkHttpRequest(okHttpClient, assetLocationResponse.getContentHttpRequest()))
                                               .compose(ApiUtils.doInBackground())
                                               .unsubscribeOn(Schedulers.newThread())
                                               .map((httpResponse) -> {
                                                   //  Asset launch is only recorded with the first request
                                                   UiUtils.recordAssetLaunch = false;
                                                   // Any failure while decoding or parsing is wrapped
                                                   // by OnErrorThrowable, so it travels down the stream
                                                   // as onError and reaches
                                                   // presenter.handleReaderError, unless it is
                                                   // classified as a network error.
                                                   try {
                                                       //  Parse HTML from the unformatted XML response
                                                       Document chunkXml = BookChunkUtils.convertChunkXmlToDocument(new String(httpResponse.body().bytes(), "UTF-8"));
                                                       BookChunk chunk = parseChunk(chunkXml);
                                                       return chunk;

                                                   } catch (Exception e) {
                                                       throw OnErrorThrowable.from(e);
                                                   }
                                               })
                                               .compose(ApiUtils.applySchedulers())
                                               .flatMap((BookChunk bookChunk) -> Observable.create(new Observable.OnSubscribe<PagedBookChunk>() {
                                                                   @Override
                                                                   public void call(Subscriber<? super PagedBookChunk> subscriber) {
                                                                       //  Run pagination for new chunk if no error has ocurred
                                                                       paginationQueue.add(new Paginator(paginationWebView, settings, gson, bookChunk, subscriber, ReaderInteractorImpl.this));
                                                                       tryDequeuePagination();
                                                                   }
                                                               }))
                                               .observeOn(AndroidSchedulers.mainThread())
                                               .subscribeOn(AndroidSchedulers.mainThread())
                                               .unsubscribeOn(AndroidSchedulers.mainThread())
                                               .subscribe(this);

        // The key here must match what onNext removes: a plain chunk id, or the prefixed external
        // id. Row-id keys are cleared wholesale there.
        if (chunkId != null) {
            chunkSubscriptions.put(chunkId, chunkSubscription);
        }

        else if (rowId != null){
            chunkSubscriptions.put(ROW_ID_SUBSCRIPTION_PREFIX + rowId, chunkSubscription);
        }

        else if (extChunkId != null) {
            chunkSubscriptions.put(EXT_CHUNK_ID_SUBSCRIPTION_PREFIX + extChunkId, chunkSubscription);
        }
    }

    /**
     * Prefetches one chunk each way. For chunk 5 with neighbours 4 and 6, each neighbour is
     * skipped if a subscription exists under its id; otherwise it is loaded if not cached, or
     * paginated if cached but not paged. Prefetched chunks are not pending, so onNext does not
     * call this method for them, and prefetching stops at one step.
     */
    private void loadSurroundingChunks(PagedBookChunk chunk) {

        if (chunk.hasNext() && (chunkSubscriptions.get(chunk.getNextChunkId()) == null)) {
            if (chunks.get(chunk.getNextChunkId()) == null) {
                loadChunk(chunk.getNextChunkId(), null, null);

            }

            else if (pagedChunks.get(chunk.getNextChunkId()) == null) {
                paginateExistingChunk(chunk.getNextChunkId());
            }
        }

        if (chunk.hasPrevious() && (chunkSubscriptions.get(chunk.getPreviousChunkId()) == null)) {
            if (chunks.get(chunk.getPreviousChunkId()) == null) {
                loadChunk(chunk.getPreviousChunkId(), null, null);
            }

            else if (pagedChunks.get(chunk.getPreviousChunkId()) == null) {
                paginateExistingChunk(chunk.getPreviousChunkId());
            }
        }
    }

    /**
     * Reads the chunk metadata from attributes on the document's first child. A missing attribute
     * leaves that id null or the total at 0, and a non-numeric lastid throws NumberFormatException
     * to the caller.
     */
    protected BookChunk parseChunk(Document chunk) throws TransformerException, NumberFormatException {

        //  Throw error if no pagination web view
        if (paginationWebView == null) {
            throw new Error("Webview must be provided to run JavaScript pagination");
        }

        //  Read the chunk attributes from the root element
        String chunkId = null, extChunkId = null, nextChunkId = null, previousChunkId = null;
        int totalChunks = 0;
        // The first child of the document is treated as the root element that carries all the
        // attributes and content.
        Node curr = chunk.getFirstChild().getAttributes().getNamedItem("currid");
        if (curr != null) {
            chunkId = curr.getNodeValue();
        }

        Node ext = chunk.getFirstChild().getAttributes().getNamedItem("extchunkid");
        if(ext != null) {
            extChunkId = ext.getNodeValue();
        }

        Node next = chunk.getFirstChild().getAttributes().getNamedItem("nextid");
        if (next != null) {
            nextChunkId = next.getNodeValue();
        }

        Node prev = chunk.getFirstChild().getAttributes().getNamedItem("previd");
        if (prev != null) {
            previousChunkId = prev.getNodeValue();
        }

        Node last = chunk.getFirstChild().getAttributes().getNamedItem("lastid");
        if (last != null) {
            totalChunks = Integer.parseInt(last.getNodeValue());
        }

        //  Initialize HTML builder and get XML root node
        StringBuilder htmlBuilder = new StringBuilder();
        // The same root node is read again here as the source of the content nodes.
        Node xmlRoot = chunk.getFirstChild();

        htmlBuilder.append("<html>");
        htmlBuilder.append("<head>");
        htmlBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"styles/fonts.css\" />");
        // The __zenvinor_replace_with_...__ tokens are written as literal text; this method does
        // not fill them in.
        htmlBuilder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"__zenvinor_replace_with_theme_css_path__\" />");
        htmlBuilder.append("</head>");
        htmlBuilder.append("<style>");

        //  Body properties
        htmlBuilder.append("body {");
        // Each placeholder token below is kept as literal text in the stored HTML.
        htmlBuilder.append("text-align: __zenvinor_replace_with_alignment__;");
        htmlBuilder.append("position: relative;");
        htmlBuilder.append("top: 0px;");
        htmlBuilder.append("left: __zenvinor_replace_with_scroll__px;");
        htmlBuilder.append("right: 0px;");
        htmlBuilder.append("bottom: 0px;");
        htmlBuilder.append("}");

        //  pre settings
        htmlBuilder.append("pre { white-space: pre-wrap;}");

        //  Paragraph properties
        htmlBuilder.append("p {");
        htmlBuilder.append("font-family: __zenvinor_replace_with_font__;");
        htmlBuilder.append("font-size: __zenvinor_replace_with_font_size__px;");
        htmlBuilder.append("line-height: __zenvinor_replace_with_line_spacing__px;");
        htmlBuilder.append("}");

        //  Image properties
        htmlBuilder.append("img  {");
            htmlBuilder.append("max-width: 100%;");
            htmlBuilder.append("height: auto;");
        htmlBuilder.append("}");
        htmlBuilder.append("table img {");
            htmlBuilder.append("height: auto;");
            htmlBuilder.append("max-width: 100%;");
            htmlBuilder.append("display: block;");
        htmlBuilder.append("}");

        htmlBuilder.append("table {");
            htmlBuilder.append("width:100%;");
            htmlBuilder.append("border-collapse: collapse;");
            htmlBuilder.append("display:block;");
            htmlBuilder.append("table-layout:auto;");
        htmlBuilder.append("}");
        htmlBuilder.append("tr {" +
                "width:100%;" +
                "}");

        //  Main Body of text holder properties
        htmlBuilder.append("#__zenvinor_root {");
        htmlBuilder.append("height: ");
        // Height in CSS pixels: the measured height minus the top and bottom padding dimensions,
        // divided by density. The int cast applies before the division, so the result is a float;
        // for example, (1920 - 48 - 48) / 3.0 gives 608.0, written as "608.0px".
        htmlBuilder.append((int) ((float) paginationWebView.getMeasuredHeight() - (paginationWebView.getResources().getDimensionPixelSize(R.dimen.reader_wv_css_top_padding) + paginationWebView.getResources().getDimensionPixelSize(R.dimen.reader_wv_css_bottom_padding)))
                / paginationWebView.getResources().getDisplayMetrics().density);
        htmlBuilder.append("px;");
        // With a fixed height and an automatic column count, the content flows sideways into
        // columns of the width below.
        htmlBuilder.append("column-width-policy: strict;");
        htmlBuilder.append("-webkit-column-count: auto;");
        htmlBuilder.append("-webkit-column-width: ");
        // Column width is the measured width minus twice the horizontal padding, in CSS pixels.
        // For example, (1080 - 2*48) / 3.0 gives 328.0.
        htmlBuilder.append((int) ((float) paginationWebView.getMeasuredWidth() - 2*paginationWebView.getResources().getDimensionPixelSize(R.dimen.reader_wv_horz_padding))
                / paginationWebView.getResources().getDisplayMetrics().density);
        htmlBuilder.append("px;");
        htmlBuilder.append("-webkit-column-gap: ");
        // An int pixel size divided by a float density gives a float; for example, 48 / 3.0 is
        // written as "16.0px".
        htmlBuilder.append(paginationWebView.getResources().getDimensionPixelSize(R.dimen.reader_wv_page_gap)
                / paginationWebView.getResources().getDisplayMetrics().density);
        htmlBuilder.append("px;");
        htmlBuilder.append("padding-top: ");
        htmlBuilder.append(paginationWebView.getResources().getDimensionPixelSize(R.dimen.reader_wv_css_top_padding)
                / paginationWebView.getResources().getDisplayMetrics().density);
        htmlBuilder.append("px;");
        htmlBuilder.append("padding-bottom: ");
        htmlBuilder.append(paginationWebView.getResources().getDimensionPixelSize(R.dimen.reader_wv_css_bottom_padding)
                / paginationWebView.getResources().getDisplayMetrics().density);
        htmlBuilder.append("px;");
        htmlBuilder.append("}");

        //  End of text filler properties
        htmlBuilder.append("#__zenvinor_end {");
        htmlBuilder.append("height: __zenvinor_replace_with_end_filler_size__;");
        htmlBuilder.append("width: __zenvinor_replace_with_end_filler_size__;");
        htmlBuilder.append("}");

        htmlBuilder.append("</style>");
        htmlBuilder.append("<body>");
        htmlBuilder.append("<div id=\"__zenvinor_root\">");

        // Iterate through XML nodes and form HTML for chunk
        for (int i = 0; i < xmlRoot.getChildNodes().getLength(); i ++) {
            buildHtml(xmlRoot.getChildNodes().item(i), htmlBuilder);
        }

        // The end marker sits after all content inside the root div, so it is laid out last in the
        // column flow.
        htmlBuilder.append("<div id=\"__zenvinor_end\"></div>");
        htmlBuilder.append("</div>");
        // The scripts follow the content, so by standard HTML parsing order the root div and end
        // marker exist when they run.
        htmlBuilder.append("<script src=\"javascript/jquery-3.1.4.min.js \"></script>");
        htmlBuilder.append("<script src=\"javascript/paginate.js \"></script>");
        htmlBuilder.append("<script src=\"javascript/handleLinks.js \"></script>");
        htmlBuilder.append("</body>");
        htmlBuilder.append("</html>");
        // The HTML is stored on the chunk together with the metadata read from the root
        // attributes.
        return new BookChunk(chunkId, extChunkId, nextChunkId, previousChunkId, totalChunks, htmlBuilder.toString());
    }

    /**
     * Drops span wrappers but keeps what they contain: a span's children are processed
     * recursively, and any other node is serialized whole with its descendants. For example,
     * <span><p>a</p><span><p>b</p></span></span> becomes <p>a</p><p>b</p>, while a span nested
     * inside a p is kept.
     */
    private void buildHtml(Node node, StringBuilder builder) throws TransformerException {

        //  Append current node to HTML
        if (!node.getNodeName().toLowerCase().equals("span")) {
            builder.append(BookChunkUtils.xmlNodeToString(node));
        }

        else {
            for (int i = 0; i < node.getChildNodes().getLength(); i ++) {
                buildHtml(node.getChildNodes().item(i), builder);
            }
        }
    }

    /**
     * Nothing to do on completion; subscriptions are removed from chunkSubscriptions in onNext
     * instead.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        ThreadUtils.postOnMainThread(() -> {
            if (ApiUtils.isErrorNetworkError(e)) {
                presenter.handleNetworkError();

            } else {
                presenter.handleReaderError(e);
            }
        });
    }

    /**
     * Receives every paginated chunk, whether requested or prefetched. Row-id keys cannot be
     * matched to a result because the chunk id was unknown when they were created, so all of them
     * are dropped here.
     */
    @Override
    public void onNext(PagedBookChunk pagedBookChunk) {

        //  Remove loaded/paginated chunk subscription from loading subscriptions
        chunkSubscriptions.remove(pagedBookChunk.getChunkId());
        chunkSubscriptions.remove(EXT_CHUNK_ID_SUBSCRIPTION_PREFIX + pagedBookChunk.getExtChunkId());
        ArrayList<String> rowIdsToRemove = new ArrayList<>();
        for (String id : chunkSubscriptions.keySet()) {
            if (id.startsWith(ROW_ID_SUBSCRIPTION_PREFIX)) {
                rowIdsToRemove.add(id);
            }
        }

        for (String rowId : rowIdsToRemove) {
            chunkSubscriptions.remove(rowId);
        }

        //  Store paged and parsed book chunks
        pagedChunks.put(pagedBookChunk.getChunkId(), pagedBookChunk);
        // Both caches are refreshed together, so a delivered chunk is available in raw and paged
        // form for later getChunk calls.
        chunks.put(pagedBookChunk.getChunkId(), pagedBookChunk.getChunk());

        //  If the chunk's id is pending return to presenter
        if (pendingChunkIds.contains(pagedBookChunk.getChunkId()) || pendingExtChunkIds.contains(pagedBookChunk.getExtChunkId()) || jumpingToSection) {
            pendingChunkIds.remove(pagedBookChunk.getChunkId());
            pendingExtChunkIds.remove(pagedBookChunk.getExtChunkId());
            jumpingToSection = false;
            presenter.handleChunkRetrieved(pagedBookChunk);
            loadSurroundingChunks(pagedBookChunk);
        }
        // Starts the next queued Paginator only if the lock has already been released by
        // onPaginationComplete; otherwise this call does nothing.
        tryDequeuePagination();
    }

    /**
     * Called by the running Paginator when it finishes with the web view; it frees the lock and
     * starts the next queued job.
     */
    public void onPaginationComplete() {
        webViewLocked = false;
        tryDequeuePagination();
    }

    /**
     * Only one Paginator runs at a time because they all share paginationWebView. The lock is set
     * here and released by onPaginationComplete. Calls are made on the main thread, where the web
     * view lives.
     */
    protected void tryDequeuePagination() {
        // The empty check also guards remove(), which would throw on an empty LinkedList.
        if (!paginationQueue.isEmpty() && !webViewLocked) {
            webViewLocked = true;
            paginationQueue.remove().execute();
        }
    }
}
