/*
 * Declares the search operations the presenter delegates: saving a query, running a search for a
 * bin (optionally by page), and adding or removing topics.
 */
package com.zenvinor.android.ui.search.mvp;

import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface SearchInteractor extends BaseInteractor<SearchPresenter> {

    void persistSearchQuery(CharSequence query);

    void performSearch(CharSequence query, int page, BinId binId);

    void performSearch(CharSequence query, BinId binId);

    void addTopic(Topic topic);

    void removeTopic(Topic topic);

}
