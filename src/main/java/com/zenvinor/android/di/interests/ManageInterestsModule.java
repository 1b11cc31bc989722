/*
 * Supplies the manage-interests view, interactor and presenter, and links each new interactor back
 * to the presenter built with it.
 */
package com.zenvinor.android.di.interests;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.interests.ManageInterestsInteractor;
import com.zenvinor.android.ui.interests.ManageInterestsInteractorImpl;
import com.zenvinor.android.ui.interests.ManageInterestsPresenter;
import com.zenvinor.android.ui.interests.ManageInterestsPresenterImpl;
import com.zenvinor.android.ui.interests.ManageInterestsView;

import dagger.Provides;

@dagger.Module
public class ManageInterestsModule {
    /**
     * Returned unchanged by provideView, without a null check, so presenters receive whatever view
     * the module was built with.
     */
    private ManageInterestsView view;

    public ManageInterestsModule(ManageInterestsView view) {
        this.view = view;
    }

    @Provides
    public ManageInterestsPresenter providesPresenter(ManageInterestsInteractor interactor, ManageInterestsView view) {
        ManageInterestsPresenter presenter = new ManageInterestsPresenterImpl(view, interactor);
        interactor.setPresenter(presenter);
        return presenter;
    }

    @Provides
    public ManageInterestsView provideView() {
        return this.view;
    }

    @Provides
    public ManageInterestsInteractor provideInteractor(ZenvinorApi api, ContentResolver contentResolver, Datastore data) {
        // Each call builds a new interactor; the parameter order is api, resolver, datastore.
        return new ManageInterestsInteractorImpl(api, contentResolver, data);
    }
}
