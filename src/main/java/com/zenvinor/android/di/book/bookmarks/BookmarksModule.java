/*
 * Supplies the bookmarks screen's view, interactor and presenter. The view is the single instance
 * passed in at construction. Each presenter request builds a new presenter around the given
 * interactor and view, and links the two in both directions.
 */
package com.zenvinor.android.di.book.bookmarks;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksInteractor;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksInteractorImpl;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksPresenter;
import com.zenvinor.android.ui.book.reader.nav.bookmarks.BookmarksPresenterImpl;

import dagger.Provides;

@dagger.Module
public class BookmarksModule {
    /**
     * Held for the module's lifetime and returned unchanged by provideView().
     */
    private BookmarksView view;

    public BookmarksModule(BookmarksView view) {
        this.view = view;
    }

    @Provides
    public BookmarksPresenter providesPresenter(BookmarksInteractor interactor, BookmarksView view) {
        BookmarksPresenter presenter = new BookmarksPresenterImpl(view, interactor);
        // Closes the two-way link: the presenter holds the interactor, and the interactor is given
        // back the presenter that owns it.
        interactor.setPresenter(presenter);
        return presenter;
    }

    @Provides
    public BookmarksView provideView() {
        return view;
    }

    @Provides
    public BookmarksInteractor provideInteractor(ZenvinorApi api, ContentResolver resolver, Datastore datastore) {
        return new BookmarksInteractorImpl(api, resolver, datastore);
    }
}
