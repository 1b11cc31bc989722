/*
 * Supplies the onboarding personalizing view, presenter and interactor. The view is the object
 * passed to the constructor, the interactor is built from a ContentResolver, the API and a
 * Datastore, and the presenter joins that view with an interactor. No method carries a scope, so
 * the component calls them again for every request.
 */
package com.zenvinor.android.di.onboarding;

import android.content.ContentResolver;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingInteractor;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingInteractorImpl;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingPresenter;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingPresenterImpl;
import com.zenvinor.android.ui.onboarding.OnBoardingPersonalizingView;

import dagger.Provides;

@dagger.Module
public class OnBoardingPersonalizingModule {

    OnBoardingPersonalizingView view;

    public OnBoardingPersonalizingModule (OnBoardingPersonalizingView view){
        this.view = view;
    }

    @Provides
    public OnBoardingPersonalizingView providesView(){
        return view;
    }

    @Provides
    public OnBoardingPersonalizingPresenter providesPresenter(OnBoardingPersonalizingView view, OnBoardingPersonalizingInteractor interactor){
        OnBoardingPersonalizingPresenter presenter = new OnBoardingPersonalizingPresenterImpl(view, interactor);
        // The link runs both ways: the presenter holds the interactor, and the interactor is given
        // its presenter here, before the presenter reaches any caller.
        interactor.setPresenter(presenter);
        return presenter;
    }

    @Provides
    public OnBoardingPersonalizingInteractor providesInteractor(ContentResolver resolver, ZenvinorApi zenvinorApi, Datastore datastore){
        return new OnBoardingPersonalizingInteractorImpl(resolver, zenvinorApi, datastore);
    }
}
