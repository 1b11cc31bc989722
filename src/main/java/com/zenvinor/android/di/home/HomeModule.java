/*
 * Supplies the home screen's presenter, view and interactor, choosing try-the-app or regular
 * implementations by asking the Datastore each time a presenter or interactor is provided. The
 * HomeView given to the constructor is returned unchanged, so every presenter built from one
 * module gets the same view.
 */
package com.zenvinor.android.di.home;

import android.content.ContentResolver;
import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.home.HomeInteractor;
import com.zenvinor.android.ui.home.home.HomeInteractorImpl;
import com.zenvinor.android.ui.home.home.HomePresenter;
import com.zenvinor.android.ui.home.home.HomePresenterImpl;
import com.zenvinor.android.ui.home.home.HomeView;
import com.zenvinor.android.ui.home.home.trytheapp.TryHomeInteractorImpl;
import com.zenvinor.android.ui.home.home.trytheapp.TryHomePresenterImpl;

import dagger.Module;
import dagger.Provides;

/**
 * Provide home component dependencies.
 */
@Module
public class HomeModule {

    /**
     * Held for the module's lifetime; one module instance means one view for all presenters it
     * produces.
     */
    private HomeView view;

    public HomeModule(HomeView view) {
        this.view = view;
    }

    @Provides
    public HomePresenter providesPresenter(Datastore datastore, HomeInteractor interactor, HomeView view) {
        // The presenter and the interactor each check the flag on their own, so they agree only if
        // the mode does not change between the two calls.
        if (datastore.inTryTheAppMode()) {
            return new TryHomePresenterImpl(interactor, view);
        } else {
            return new HomePresenterImpl(interactor, view);
        }
    }

    @Provides
    public HomeView provideView() {
        return view;
    }

    @Provides
    public HomeInteractor provideInteractor(Context app, Gson gson, Datastore datastore, ZenvinorApi api, ZenvinorEndpoint endpoint, ContentResolver resolver) {
        // Only the try-the-app interactor takes Gson; the regular one is built without it.
        if (datastore.inTryTheAppMode()) {
            return new TryHomeInteractorImpl(app, gson, api, datastore, endpoint, resolver);
        } else {
            return new HomeInteractorImpl(app, api, datastore, endpoint, resolver);
        }
    }
}
