/*
 * Binds the recents view, interactor and presenter for the recents screen, with the view supplied
 * by the caller.
 */
package com.zenvinor.android.di.recents;

import android.content.ContentResolver;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.recents.RecentsInteractor;
import com.zenvinor.android.ui.recents.RecentsInteractorImpl;
import com.zenvinor.android.ui.recents.RecentsPresenter;
import com.zenvinor.android.ui.recents.RecentsPresenterImpl;
import com.zenvinor.android.ui.recents.RecentsView;

import dagger.Provides;

@dagger.Module
public class RecentsModule {

    private RecentsView view;

    public RecentsModule(RecentsView view) {
        this.view = view;
    }

    /**
     * The view parameter comes from provideView(), not from the field directly, so both paths give
     * the same object.
     */
    @Provides public RecentsPresenter providesPresenter(RecentsInteractor interactor, RecentsView view) {
        return new RecentsPresenterImpl(interactor, view);
    }

    /**
     * Returns the same stored view on every call; nothing here checks it for null.
     */
    @Provides public RecentsView provideView() {
        return view;
    }

    /**
     * Each call constructs a new interactor around the resolver and datastore it is given.
     */
    @Provides public RecentsInteractor provideInteractor(ContentResolver resolver, Datastore store) {
        return new RecentsInteractorImpl(resolver, store);
    }

}
