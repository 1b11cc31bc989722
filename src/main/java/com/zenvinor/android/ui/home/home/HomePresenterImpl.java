/*
 * Connects a HomeView to a HomeInteractor. It registers itself on the interactor so the
 * interactor's results come back through these methods, which pass them on to the view. Requests
 * such as initialize, fetchHomeItems and topicAdded go straight to the interactor.
 */
package com.zenvinor.android.ui.home.home;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.util.ThreadUtils;

import java.util.List;

public class HomePresenterImpl implements HomePresenter {

	protected HomeView mHomeView;

	protected HomeInteractor mInteractor;

	public HomePresenterImpl(HomeInteractor homeInteractor, HomeView homeView) {
		mInteractor = homeInteractor;
		mHomeView = homeView;
		// Without this registration the interactor has no presenter to report results to.
		mInteractor.setPresenter(this);
	}

	@Override
	public void initialize() {
		mHomeView.onLoadingHome();
		mInteractor.fetchTopicTree();
	}

	@Override
	public void handleNetworkError() {
		// Only this callback is posted to the main thread; the others call the view on whatever
		// thread invokes them.
		ThreadUtils.postOnMainThread(mHomeView::onNetworkError);
	}

	@Override
	public void onError(String error) {
		mHomeView.onError(error);
	}

	@Override
	public void topicAdded(Topic topic) {
		mInteractor.topicAdded(topic);
	}

	@Override
	public void fetchHomeItems() {
		mInteractor.fetchHomeItems();
	}

	@Override
	public void onHomeItemsStarted() {
		mHomeView.onLoadingHome();
	}

	@Override
	public void homeItemsCompleted(List<HomeViewModel> response) {
		// recentsAvailable is always passed as true from here.
		mHomeView.onHomeItemsCompleted(response, true);
	}

	@Override
	public void setView(HomeView homeView) {
		// Later callbacks go to the view set here.
		mHomeView = homeView;
	}

}
