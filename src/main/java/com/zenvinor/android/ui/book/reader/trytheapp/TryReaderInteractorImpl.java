/*
 * A reader interactor that reads book chunks from local app content through TryTheAppUtils. It
 * keeps bookmarks and reading progress only in local content-provider rows and never calls the
 * API. loadChunk builds an Observable that parses a chunk's XML and then flatMaps it into
 * createPagedChunk. createPagedChunk queues a Paginator on the inherited paginationQueue, and this
 * object subscribes to the result. The inherited currentAssetId and paginationWebView must be set
 * before loadChunk runs, otherwise it throws.
 */
package com.zenvinor.android.ui.book.reader.trytheapp;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksContentValues;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.ui.book.reader.ReaderInteractorImpl;
import com.zenvinor.android.ui.book.reader.pages.PagedBookChunk;
import com.zenvinor.android.ui.book.reader.pages.Paginator;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.BookChunkUtils;
import com.zenvinor.android.util.TryTheAppUtils;
import com.squareup.okhttp.OkHttpClient;

import org.w3c.dom.Document;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class TryReaderInteractorImpl extends ReaderInteractorImpl {

    /**
     * Used only to open chunk streams inside loadChunk.
     */
    private Context context;

    public TryReaderInteractorImpl(Context context, Gson gson, ZenvinorApi api, OkHttpClient okHttpClient, Datastore dataStore, ContentResolver contentResolver) {
        super(gson, api, okHttpClient, dataStore, contentResolver);
        this.context = context;
    }

    /**
     * Left empty, so nothing is downloaded for this reader.
     */
    @Override
    public void fetchNewBook(String bookId, String format) {
    }

    @Override
    public void addBookmark(String assetId, String assetFormat, String chunkId, String paragraphId, String blurb) {
        Bookmark bookmark = new Bookmark();
        // The Bookmark object only serves to build the location string from the asset, chunk and
        // paragraph ids. removeBookmark rebuilds the same key to find the row.
        bookmark.location = ApiUtils.createBookmarkLocation(assetId, chunkId, paragraphId);

        // Add the bookmark to the database.
        BookmarksContentValues values = new BookmarksContentValues();
        values.putAssetid(assetId);
        values.putLocation(bookmark.location);
        values.putBlurb(blurb);
        // Each row is tagged with the current user name, and removeBookmark matches on that name
        // as well.
        values.putUser(store.getUserName());
        values.insert(resolver);

        // Notify the presenter of the successful creation.
        presenter.bookmarkAdded();
    }

    @Override
    public void removeBookmark(String assetId, String mediaFormat, String extChunkId, String paraId) {
        // As addBookmark: only the local bookmarks row is deleted, there is no server to tell.
        new BookmarksSelection().assetid(assetId).and().location(ApiUtils.createBookmarkLocation(assetId, extChunkId, paraId))
                .and().user(store.getUserName()).delete(resolver);
        presenter.bookmarkRemoved();
    }

    @Override
    public void updateProgress(AssetDetailViewModel model, String extChunkId, String paraId) {
        // The reading position is kept only in the local progress row.
        model.lastPosition = ApiUtils.createBookmarkLocation(model.id, extChunkId, paraId);
        // lastPosition is set on the model first so that the content values built from it carry
        // the new position. The selection limits the update to this asset's row for the current
        // user.
        model.toProgressContentValues(store).update(resolver, new ProgressSelection().assetid(model.id).and().user(store.getUserName()));
    }

    @Override
    protected void loadChunk(String chunkId, String rowId, String extChunkId) {
        if (currentAssetId == null) {
            // This throws Error, not Exception, so catch (Exception) handlers do not stop it.
            throw new Error("Asset Id to load has not been set.");
        }

        if (paginationWebView == null) {
            throw new Error("Webview must be provided to run JavaScript pagination");
        }

        // Falls back to rowId, then extChunkId, when chunkId is null. The chosen id also keys the
        // stored subscription below.
        String chunk = (chunkId != null) ? chunkId : (rowId != null) ? rowId : extChunkId;
        // A final copy lets the anonymous OnSubscribe below use the chosen id.
        final String finalChunkId = chunk;
        Subscription chunkSubscription = Observable.create(new Observable.OnSubscribe<BookChunk>() {
            @Override
            public void call(Subscriber<? super BookChunk> subscriber) {
                try {
                    // Because of subscribeOn(mainThread), this 250 ms sleep and the XML parse that
                    // follows run on the Android main thread.
                    Thread.sleep(250);

                    Document xml = BookChunkUtils.convertChunkXmlToDocument(
                            TryTheAppUtils.getChunkStream(currentAssetId, finalChunkId, context));

                    BookChunk bookChunk = parseChunk(xml);

                    subscriber.onNext(bookChunk);
                } catch (Exception e) {
                    // Any failure while reading or parsing the chunk reaches this interactor's
                    // onError, since it is the subscriber.
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<BookChunk, Observable<PagedBookChunk>>() {
            @Override
            public Observable<PagedBookChunk> call(BookChunk bookChunk) {
                // The returned Observable does nothing until flatMap subscribes to it, and only
                // then is the Paginator queued.
                return createPagedChunk(bookChunk);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread()).subscribe(this);

        // With all three ids null, the subscription is never stored in chunkSubscriptions.
        if (chunk != null) {
            chunkSubscriptions.put(chunk, chunkSubscription);
        }
    }

    /**
     * The job is added to the shared paginationQueue rather than started directly. Whether it runs
     * now depends on the inherited tryDequeuePagination. The Paginator receives the subscriber so
     * it can deliver the paged chunk.
     */
    final Observable createPagedChunk(final BookChunk bookChunk) {
        return Observable.create(new Observable.OnSubscribe<PagedBookChunk>() {
            @Override
            public void call(Subscriber<? super PagedBookChunk> subscriber) {
                paginationQueue.add(new Paginator(paginationWebView, settings, gson, bookChunk, subscriber, TryReaderInteractorImpl.this));
                tryDequeuePagination();
            }
        });
    }
}
