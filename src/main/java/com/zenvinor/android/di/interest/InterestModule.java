/*
 * Supplies the interest screen's presenter and interactor, building each presenter around the view
 * passed to the constructor.
 */
package com.zenvinor.android.di.interest;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.interest.mvp.InterestInteractor;
import com.zenvinor.android.ui.interest.mvp.InterestInteractorImpl;
import com.zenvinor.android.ui.interest.mvp.InterestPresenter;
import com.zenvinor.android.ui.interest.mvp.InterestPresenterImpl;
import com.zenvinor.android.ui.interest.mvp.InterestView;

import dagger.Provides;

@dagger.Module
public class InterestModule {
    /**
     * Stored as given, without a null check; every presenter this module builds receives this same
     * view.
     */
    private InterestView view;

    public InterestModule(InterestView view) {
        this.view = view;
    }

    @Provides
    public InterestPresenter providesPresenter(InterestInteractor interestInteractor) {
        // Each call builds a new presenter and pairs the stored view with whichever interactor the
        // caller supplies.
        return new InterestPresenterImpl(view, interestInteractor);
    }

    @Provides
    public InterestInteractor providesInteractor(ZenvinorApi api, Datastore pref, ContentResolver contentResolver) {
        // Each call builds a new interactor from the three arguments.
        return new InterestInteractorImpl(api, pref, contentResolver);
    }
}
