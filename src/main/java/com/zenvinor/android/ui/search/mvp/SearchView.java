/*
 * Callbacks the presenter uses to update the search screen: progress, first-page rows, appended
 * next-page rows, and topic add, remove or failure outcomes.
 */
package com.zenvinor.android.ui.search.mvp;

import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.search.recycler.SearchViewModel;

import java.util.List;

public interface SearchView {

    void onProgressShown(boolean shouldShow);

    void onSearchComplete(List<SearchViewModel> viewModels);

    void onNextSearchPage(List<SearchViewModel> viewModels);

    void onTopicAdded(Topic topic);

    void onTopicRemoved(Topic topic);

    void onErrorChangingTopic(Topic topic);

}
