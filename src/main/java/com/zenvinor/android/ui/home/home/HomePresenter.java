/*
 * Contract between the home view and its presenter: starting the load, fetching items, and
 * callbacks for fetch start, completion, network failure, errors and added topics.
 */
package com.zenvinor.android.ui.home.home;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BasePresenter;

import java.util.List;

public interface HomePresenter extends BasePresenter<HomeView> {

	void initialize();
	void handleNetworkError();
	void onError(String error);
	void fetchHomeItems();
	void onHomeItemsStarted();
	void homeItemsCompleted(List<HomeViewModel> response);
	void topicAdded(Topic topic);

}
