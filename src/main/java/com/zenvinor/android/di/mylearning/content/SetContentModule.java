/*
 * Supplies the set-content presenter and interactor from a set id and parent set fixed at
 * construction, so one module instance serves one set. The presenter is built around the
 * interactor and then registered back on it.
 */
package com.zenvinor.android.di.mylearning.content;

import android.content.Context;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentInteractor;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentInteractorImpl;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentPresenter;
import com.zenvinor.android.ui.mylearning.contents.mvp.SetContentPresenterImpl;

import dagger.Provides;

@dagger.Module
public class SetContentModule {
    private String mSetId;
    private MyLearningSet mParentSet;

    public SetContentModule(String setId, MyLearningSet parentSet) {
        mSetId = setId;
        mParentSet = parentSet;
    }

    @Provides
    public SetContentPresenter providesPresenter(Datastore datastore, SetContentInteractor interactor) {
        SetContentPresenter presenter = new SetContentPresenterImpl(interactor, mParentSet, datastore);
        // Closes the two-way link: the presenter already holds the interactor, and this gives the
        // interactor the presenter, which did not exist yet when the interactor was built.
        interactor.setPresenter(presenter);
        return presenter;
    }

    @Provides
    public SetContentInteractor provideInteractor(Context app, Datastore datastore, ZenvinorApi api) {
        return new SetContentInteractorImpl(app, mSetId, datastore, api);
    }
}
