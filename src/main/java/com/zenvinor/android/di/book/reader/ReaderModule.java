/*
 * Supplies the reader screen's view, interactor and presenter, choosing try-the-app or regular
 * implementations from the Datastore flag. The view is fixed at construction. The interactor is
 * built first, then handed to providesPresenter, which links it back to the new presenter.
 */
package com.zenvinor.android.di.book.reader;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.book.reader.ReaderInteractor;
import com.zenvinor.android.ui.book.reader.ReaderInteractorImpl;
import com.zenvinor.android.ui.book.reader.ReaderPresenter;
import com.zenvinor.android.ui.book.reader.ReaderPresenterImpl;
import com.zenvinor.android.ui.book.reader.ReaderView;
import com.zenvinor.android.ui.book.reader.trytheapp.TryReaderInteractorImpl;
import com.zenvinor.android.ui.book.reader.trytheapp.TryReaderPresenterImpl;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

@dagger.Module
public class ReaderModule {

    private ReaderView view;

    public ReaderModule(ReaderView view) {
        this.view = view;
    }

    @Provides
    public ReaderPresenter providesPresenter(Datastore datastore, ReaderInteractor interactor, ReaderView view,
                                             ContentResolver contentResolver) {
        ReaderPresenter presenter;
        // Both presenter variants take the same four arguments, so only the class differs between
        // modes.
        if (datastore.inTryTheAppMode()){
            presenter =  new TryReaderPresenterImpl(view, interactor, contentResolver, datastore);
        }
        else {
            presenter = new ReaderPresenterImpl(view, interactor, contentResolver, datastore);
        }
        // The presenter needs the interactor in its constructor, so the interactor can only be
        // given its back-reference after the presenter exists.
        interactor.setPresenter(presenter);
        return presenter;
    }

    @Provides
    public ReaderView provideView() {
        return view;
    }

    @Provides
    public ReaderInteractor provideInteractor(Context app, Gson gson, Datastore datastore, ZenvinorApi api,
                                              OkHttpClient httpClient, ContentResolver contentResolver) {
        if (datastore.inTryTheAppMode()){
            // Only the try-the-app interactor takes the application Context; the regular branch
            // leaves the injected Context unused.
            return new TryReaderInteractorImpl(app, gson, api, httpClient, datastore, contentResolver);
        }
        else{
            return new ReaderInteractorImpl(gson, api, httpClient, datastore, contentResolver);
        }

    }
}
