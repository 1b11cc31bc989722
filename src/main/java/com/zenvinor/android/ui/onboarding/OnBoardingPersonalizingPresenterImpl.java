/*
 * Forwards view events to the interactor and interactor results to the view. beginPersonalizing
 * shows progress and then starts the sync, and handlePersonalizingComplete updates the view before
 * persisting the onboarding flag.
 */
package com.zenvinor.android.ui.onboarding;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.List;

public class OnBoardingPersonalizingPresenterImpl implements OnBoardingPersonalizingPresenter {
    private OnBoardingPersonalizingView view;
    private OnBoardingPersonalizingInteractor interactor;

    public OnBoardingPersonalizingPresenterImpl(OnBoardingPersonalizingView view,
                                                OnBoardingPersonalizingInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
    }

    @Override
    public void beginPersonalizing(List<HierarchicalTopic> topics) {
        view.onPersonalizingStart();
        interactor.syncTopics(topics);
    }

    @Override
    public void handlePersonalizingComplete() {
        view.onPersonalizingComplete();

        // Onboarding is marked complete only on this path, reached after topics are saved and
        // never after a network error.
        interactor.setOnBoardingComplete();
    }

    @Override
    public void handleNetworkError() {
        view.onNetworkError();
    }

    @Override
    public void completePersonalization() {
        view.onDone();
    }
}
