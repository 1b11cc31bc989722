/*
 * Callbacks the presenter uses to show loading, results, network failure and errors.
 */
package com.zenvinor.android.ui.home.home;

import java.util.List;

public interface HomeView {

	void onLoadingHome();

	void onHomeItemsCompleted(List<HomeViewModel> response, boolean recentsAvailable);

	void onNetworkError();

	void onError(String error);
}
