/*
 * Contract between the search view, the presenter and the interactor. The view drives it through
 * search, paginate, state save/restore and topic add/remove. The interactor calls back with
 * results, using createViewModelsFromSearchResults for a new search and appendSearchResults for
 * later pages, and with topic outcomes.
 */
package com.zenvinor.android.ui.search.mvp;

import android.os.Bundle;

import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BasePresenter;
import com.zenvinor.android.ui.search.SearchResults;

public interface SearchPresenter extends BasePresenter<SearchView> {

    void performSearch(CharSequence query);

    CharSequence getQuery();

    void paginate();

    void saveSearchState(Bundle outState);

    void restoreSearchState(Bundle savedState);

    void persistSearchQuery(CharSequence query);

    void createViewModelsFromSearchResults(SearchResults search);

    void appendSearchResults(SearchResults searchResults);

    void addTopic(Topic topic);

    void removeTopic(Topic topic);

    void setBinId(BinId binId);

    void topicAdded(Topic topic);

    void topicRemoved(Topic topic);

    void errorChangingTopic(Topic topic);

}
