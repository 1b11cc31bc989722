/*
 * Supplies the topic selection view, presenter and interactor. The view is the one given to the
 * constructor, while the unscoped methods build a new interactor and presenter each time they are
 * called.
 */
package com.zenvinor.android.di.onboarding;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.onboarding.TopicSelectionInteractor;
import com.zenvinor.android.ui.onboarding.TopicSelectionInteractorImpl;
import com.zenvinor.android.ui.onboarding.TopicSelectionPresenter;
import com.zenvinor.android.ui.onboarding.TopicSelectionPresenterImpl;
import com.zenvinor.android.ui.onboarding.TopicSelectionView;

import dagger.Provides;

@dagger.Module
public class TopicSelectionModule {

    TopicSelectionView view;

    public TopicSelectionModule (TopicSelectionView view){
        this.view = view;
    }

    @Provides
    public TopicSelectionView providesView(){
        return view;
    }

    @Provides
    public TopicSelectionPresenter providesPresenter(TopicSelectionView view, TopicSelectionInteractor interactor, Datastore datastore){
        TopicSelectionPresenter presenter = new TopicSelectionPresenterImpl(view, interactor, datastore);
        // Registers the presenter with the interactor so the two reference each other before the
        // presenter is returned; the presenter also holds the Datastore directly, alongside the
        // one inside its interactor.
        interactor.setPresenter(presenter);
        return presenter;
    }

    @Provides
    public TopicSelectionInteractor providesInteractor(ZenvinorApi zenvinorApi, Datastore ds){
        return new TopicSelectionInteractorImpl(zenvinorApi, ds);
    }
}
