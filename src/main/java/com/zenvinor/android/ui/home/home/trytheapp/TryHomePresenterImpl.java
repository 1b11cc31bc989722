/*
 * Presenter for the try-the-app home. initialize shows the loading state, then asks the interactor
 * for home items, and the finished list is handed straight to the view. The start and topic-added
 * callbacks do nothing.
 */
package com.zenvinor.android.ui.home.home.trytheapp;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.home.home.HomeInteractor;
import com.zenvinor.android.ui.home.home.HomePresenterImpl;
import com.zenvinor.android.ui.home.home.HomeView;
import com.zenvinor.android.ui.home.home.HomeViewModel;

import java.util.List;

public class TryHomePresenterImpl extends HomePresenterImpl {

    public TryHomePresenterImpl(HomeInteractor homeInteractor, HomeView homeView) {
        super(homeInteractor, homeView);
    }

    @Override
    public void initialize() {
        mHomeView.onLoadingHome();
        fetchHomeItems();

    }

    @Override
    public void fetchHomeItems() {
        mInteractor.fetchHomeItems();
    }

    @Override
    public void onHomeItemsStarted() {
        // Nothing
    }

    @Override
    public void homeItemsCompleted(List<HomeViewModel> response) {
        // The list goes to the view unchanged, with the boolean flag always set to true.
        mHomeView.onHomeItemsCompleted(response, true);
    }

    @Override
    public void topicAdded(Topic topic) {
    }
}
