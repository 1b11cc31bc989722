/*
 * Reads the current user's bookmarks for one asset from the content provider, wraps them as list
 * rows and hands them to the presenter. It also deletes a bookmark, either locally only or through
 * the server first. The presenter must be set through setPresenter before loadBookmarks runs,
 * because results are pushed to it rather than returned.
 */
package com.zenvinor.android.ui.book.reader.nav.bookmarks;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.TableOfContents;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkItemViewModel;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkViewModel;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.recycler.BookmarkViewType;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.client.Response;

import rx.Observer;

public class BookmarksInteractorImpl implements BookmarksInteractor {
  ZenvinorApi api;
  ContentResolver resolver;
  Datastore store;
  BookmarksPresenter presenter;

  public BookmarksInteractorImpl(ZenvinorApi api, ContentResolver resolver, Datastore store) {
    this.api = api;
    this.resolver = resolver;
    this.store = store;
  }

  @Override
  public void loadBookmarks(String assetId, TableOfContents toc) {
    List<BookmarkViewModel> models = new ArrayList<>();
    BookmarksSelection sel = new BookmarksSelection();
    sel.assetid(assetId)
        .and()
        .user(store.getUserName());
    // The query filters on both the asset id and the stored user name, so other users' bookmarks
    // for the same asset are not returned.
    BookmarksCursor cursor = sel.query(resolver);

    List<BookmarkItemViewModel> itemModels = new ArrayList<>();

    while (cursor.moveToNext()) {
      itemModels.add(new BookmarkItemViewModel(cursor));
    }

    // Sorting uses BaseBookmarkViewModel.compareTo. Rows built from the cursor carry no rowId, so
    // the order comes from the paragraph id and then the chunk id parsed from each location.
    Collections.sort(itemModels);

    for (BookmarkItemViewModel bookmark : itemModels) {
      // Every row is typed BOOKMARK; no header rows are added here.
      models.add(new BookmarkViewModel(bookmark, BookmarkViewType.BOOKMARK));
    }
    cursor.close();

    presenter.bookmarksLoaded(models);
  }

  @Override
  public void deleteBookmark(String assetId, String location) {
    // In try-the-app mode there is no server to tell; only the local row is deleted.
    if (store.inTryTheAppMode()) {
      new BookmarksSelection().assetid(assetId).and().location(location).and().user(store.getUserName()).delete(resolver);
      return;
    }
    // ApiUtils splits the location string into the paragraph and chunk ids that the server call
    // needs.
    String para = ApiUtils.getParaIdFromBookmark(location);
    String chunk = ApiUtils.getExtChunkIdFromBookmark(location);
    api.deleteBookmarks(store.getAuthToken(), assetId, BinId.BOOKCHUNK.toString(), chunk, para)
        .compose(ApiUtils.applySchedulers())
        .subscribe(new Observer<Response>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(Response response) {
            // The local row is removed only after the server returns a response. onError does
            // nothing, so if the call fails the bookmark stays in the provider.
            new BookmarksSelection().assetid(assetId).and().location(location).and().user(store.getUserName()).delete(resolver);
          }
        });
  }

  @Override
  public void setPresenter(BookmarksPresenter presenter) {
    this.presenter = presenter;
  }
}
