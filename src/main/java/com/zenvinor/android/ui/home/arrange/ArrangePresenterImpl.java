/*
 * Connects an ArrangeView to an ArrangeInteractor. Fetch and save requests go to the interactor,
 * and each handle method or onTopicSaveComplete forwards to the matching view method. The
 * constructor registers this presenter with the interactor through setPresenter.
 */
package com.zenvinor.android.ui.home.arrange;

import com.zenvinor.android.api.model.Topic;

import java.util.List;

public class ArrangePresenterImpl implements ArrangePresenter {
    ArrangeView view;
    ArrangeInteractor interactor;

    public ArrangePresenterImpl(ArrangeView view, ArrangeInteractor interactor) {
        this.view = view;
        this.interactor = interactor;
        // Passes this presenter to the interactor while it is still in its constructor, after both
        // fields are assigned.
        interactor.setPresenter(this);
    }

    @Override public void saveTopicOrder(List<Topic> homeTopics) {
        interactor.saveTopics(homeTopics);
    }

    @Override public void fetchHomeTopics() {
        interactor.fetchHomeTopics();
        // The loading state is shown only after the interactor call returns.
        view.onLoading();
    }

    @Override public void handleHomeTopicsRetrieved(List<Topic> homeTopics) {
        view.onTopicsRetrieved(homeTopics);
    }

    @Override public void handleNetworkError() {
        view.onNetworkError();
    }

    @Override public void handleError() {
        view.onError();
    }

    @Override public void onTopicSaveComplete() {
        view.onTopicSaveComplete();
    }

    /**
     * Replaces the view, so later forwarded results go to the new one.
     */
    @Override public void setView(ArrangeView view) {
        this.view = view;
    }
}
